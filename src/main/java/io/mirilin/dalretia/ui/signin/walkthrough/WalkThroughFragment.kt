/*
 * Shows the view model's pages in a RecyclerView through an inline adapter, one full-size TextView
 * per page. Back presses go to ViewActionHandler 17 while the view exists, and the sign-in button
 * goes to ClickDispatcher 27.
 */
package io.mirilin.dalretia.ui.signin.walkthrough

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.clicks.ClickDispatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.findNavController
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import io.mirilin.dalretia.databinding.WalkThroughBinding

// The walk-through pages; back goes to the previous page, sign-in asks for notifications and goes on to the sign-in entry.
class WalkThroughFragment : Fragment(R.layout.fragment_walk_through) {
    lateinit var binding: WalkThroughBinding
    val viewModel: WalkThroughViewModel by viewModels()
    /**
     * Registered as a property so that it exists before the fragment is created, as AndroidX
     * requires. The grant result is ignored, so proceed runs whether the permission is granted or
     * denied.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { proceed() }

    fun proceed() = findNavController().navigate(R.id.signinEntryFragment)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = WalkThroughBinding(view)
        val pages = viewModel.pageList.pages
        binding.firstView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pages.size
            // -1 is MATCH_PARENT for both width and height.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).apply {
                    // A page with headline "Welcome" and description "Start here" shows as two
                    // lines.
                    text = "${pages[position].headline}\n${pages[position].description}"
                    contentDescription = pages[position].accessibility
                }
            }
        }
        val onBack = ViewActionHandler(this, 17)
        // Tied to the view's lifecycle, so the callback is dropped with the view; while it is
        // there, back is taken from the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack(null) }
        view.findViewById<View>(R.id.walkThroughSignIn).setOnClickListener(ClickDispatcher(this, 27))
    }
}
