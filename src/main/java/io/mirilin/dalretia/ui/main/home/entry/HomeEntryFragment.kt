/*
 * Connects the home tab's lists to HomeEntryViewModel. Devices, latest events and load states come
 * from the view model's LiveData, while the post feed is read from the cached post table, and
 * every observer is tied to the view's lifecycle. The first refresh is requested as the view is
 * built, and onStart asks the view model to listen on the socket, which it opens only once per
 * view model. The latest-event overlay hides itself once the event it shows is in the dismissed
 * set.
 */
package io.mirilin.dalretia.ui.main.home.entry

import android.content.Intent
import io.mirilin.dalretia.ui.main.home.search.SearchPostActivity
import android.os.Bundle
import android.util.SizeF
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.homeentry.HomeEntryCallback
import app.homeentry.ToImageGalleryDirections
import app.homeentry.ToPowerReportDirections
import bindings.HomeEntryBinding
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent
import io.mirilin.dalretia.ui.gallery.GalleryPacket
import io.mirilin.dalretia.ui.main.device.detail.evcharger.view.DetailHelper
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceListAdapter
import io.mirilin.product.dalretia.services.post.model.v2.PostFormat
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport
import postsource.PostDatabaseHolder

// The home tab: the newest event, the latest events, and a grid of device cards, two a row, each a
// square of half the screen's width. Pulling down reads them again; the menu scrolls back to the top
// or opens the device setup entry.
class HomeEntryFragment : Fragment(R.layout.fragment_home_entry) {

    /**
     * The Lazy is kept as its own field, and viewModel below delegates to it, so both read the one
     * fragment-scoped instance.
     */
    val viewModelLazy = viewModels<HomeEntryViewModel>()

    val viewModel by viewModelLazy

    /** The latest-event overlay, and the event that it shows. */
    var overlay: View? = null
    /**
     * Null until an event is assigned; the dismissed observer compares its id, and taps pass it on
     * as it stands, null included.
     */
    var shownEvent: LatestEvent? = null

    lateinit var binding: HomeEntryBinding

    /**
     * Created on first access and held by the fragment, so the same event adapter is reused when
     * the view is built again.
     */
    val adapter = lazy { LatestEventAdapter() }

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var deviceAdapter: DeviceListAdapter

    /** The feed of cached posts: a usage report opens its power report, a general post (text and image) the gallery. */
    val postAdapter = HomePostAdapter { post ->
        if (post is UsageReport) findNavController().navigate(ToPowerReportDirections(post))
        else if (post.format == PostFormat.TYPE_AB) findNavController().navigate(ToImageGalleryDirections(GalleryPacket()))
    }

    /**
     * requireView throws when no view exists, so call this only between onViewCreated and the
     * view's destruction.
     */
    fun recycler(): RecyclerView = requireView().findViewById(R.id.home_device_grid)

    /**
     * Needs binding, so this is only valid after onViewCreated has run.
     */
    fun setLoading(loading: Boolean) {
        binding.pullToRefresh.swipeRefresh.isRefreshing = loading
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callbacks below are never called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.menu_home_entry, menu)

    /**
     * Every item is reported as handled, including the ones passed on to HomeEntryCallback.
     */
    override fun onOptionsItemSelected(item: MenuItem) = true.also {
        if (item.itemId == R.id.action_add_device) findNavController().navigate(R.id.action_HomeEntry_to_DeviceSetupEntry)
        else if (item.itemId == R.id.action_search) startActivity(Intent(requireContext(), SearchPostActivity::class.java))
        else HomeEntryCallback(this, 0)(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = HomeEntryBinding(view)
        overlay = view.findViewById(R.id.home_latest_event_overlay)
        // A tap on the banner opens the event's detail page, its close button dismisses the event.
        val eventClicks = DetailHelper(this, 14)
        // One listener serves the overlay, the banner and the close button, so all three pass the
        // same shownEvent.
        val onEventTap = View.OnClickListener { eventClicks.onItemClick(it, 0, shownEvent) }
        overlay!!.setOnClickListener(onEventTap)
        view.findViewById<View>(R.id.home_latest_event).setOnClickListener(onEventTap)
        view.findViewById<View>(R.id.free_period_hint_close_btn).setOnClickListener(onEventTap)
        // A null shownEvent gives a null id, which is never in the set of strings, so the overlay
        // stays as it is.
        viewModel.eventRepository.dismissed.observe(viewLifecycleOwner) { if (shownEvent?.event?.id in it) hideOverlay(true) }
        // Half the screen width gives square cells, e.g. a 1080 px wide screen gives 540 × 540.
        val cell = resources.displayMetrics.widthPixels / 2f
        deviceAdapter = DeviceListAdapter(SizeF(cell, cell))
        // Two columns, matching the half-width cell size passed to the adapter.
        recycler().layoutManager = GridLayoutManager(requireContext(), 2)
        recycler().adapter = deviceAdapter
        view.findViewById<RecyclerView>(R.id.home_event_list).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter.value
        }
        view.findViewById<RecyclerView>(R.id.home_post_list).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = postAdapter
        }
        // The feed is read from the cache and not from the view model, so posts the refresh stores
        // show up through this observer.
        PostDatabaseHolder(CachedDatabase.getInstance(requireContext()).postDao()).posts.observe(viewLifecycleOwner, postAdapter::submit)
        binding.pullToRefresh.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        // The gateways themselves (Cube, Atto, Edge) have no card.
        viewModel.devices.observe(viewLifecycleOwner) { deviceAdapter.submitList(it.filter { d -> d.deviceModel !in GATEWAYS }) }
        viewModel.loadStates.observe(viewLifecycleOwner, HomeEntryCallback(this, 1)::invoke)
        viewModel.latestEvents.observe(viewLifecycleOwner, HomeEntryCallback(this, 2)::invoke)
        // Runs on every view creation, so returning to the tab loads the devices and events again.
        viewModel.refresh()
    }

    override fun onStart() {
        super.onStart()
        // Called on every start; the view model opens a socket only when it has none and an
        // account is signed in.
        viewModel.listen(getString(R.string.dalretia_socket_url))
    }

    fun hideOverlay(animated: Boolean) {
        // The animated path fades alpha to 0 before hiding, while the plain path only sets GONE
        // and leaves alpha untouched.
        overlay?.run { if (animated) animate().alpha(0f).withEndAction { visibility = View.GONE } else visibility = View.GONE }
    }

    private companion object {
        val GATEWAYS = setOf(NDDeviceModel.CUBE, NDDeviceModel.ATTO, NDDeviceModel.EDGE)
    }
}
