/*
 * Two list screens pick a Modbus device: first a brand (a transport group), then one of its
 * models. A row tap only stores the choice in an activity-scoped view model, and the confirm
 * button goes through a ClickDispatcher. Each screen navigates only when its Selected result
 * carries a non-null choice. The brand screen hands the confirmed brand to ModelListViewModel, and
 * the model screen sets the shared setup's deviceModel.
 */
package io.mirilin.dalretia.ui.devicesetup.modbus.brands.view

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import app.clicks.ClickDispatcher
import app.common.ResultWrapper
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** A Modbus device maker, and one of its models (with the maker's name once chosen). */
data class Brand(val name: String, val models: List<String> = emptyList())

/**
 * brand stays null unless set; ModelListFragment builds each Model with the name only.
 */
data class Model(val name: String, var brand: String? = null)

/** The brand and model lists' choices; a confirmed choice is posted once for the next step. */
class BrandListViewModel : ViewModel() {
    // The Modbus device models on offer, grouped by their transport.
    val brands = MutableLiveData(NDDeviceModel.values().filter { it.isModbusDevice() }.groupBy { it.modbusTransport!! }.map { (t, m) -> Brand(t.name, m.map { it.name }) })
    /**
     * Written by a row tap in BranListFragment.
     */
    val selectedBrand = MutableLiveData<Brand?>()
    /**
     * Observed by BranListFragment; a value whose content is a non-null Brand leads to the model
     * list.
     */
    val brandSelected = MutableLiveData<ResultWrapper>()
}

class ModelListViewModel : ViewModel() {
    /**
     * Set by BranListFragment before it navigates, and read once when the model list's view is
     * made; null gives an empty list.
     */
    var selectedBrand: Brand? = null
    val selectedModel = MutableLiveData<Model?>()
    val modelSelected = MutableLiveData<ResultWrapper>()
}

class BranListFragment : Fragment(R.layout.fragment_option_list) {
    private val viewModel: BrandListViewModel by activityViewModels()
    private val modelViewModel: ModelListViewModel by activityViewModels()
    fun viewModel() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.option_list)
        // Each new brand list replaces both the adapter and the click listener, so a tap's
        // position always indexes the list being shown.
        viewModel.brands.observe(viewLifecycleOwner) { brands ->
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, brands.map { it.name })
            list.setOnItemClickListener { _, _, position, _ -> viewModel.selectedBrand.value = brands[position] }
        }
        view.findViewById<View>(R.id.option_list_confirm).setOnClickListener(ClickDispatcher(this, 0))
        // A confirmed brand opens its models.
        viewModel.brandSelected.observe(viewLifecycleOwner) { picked ->
            (picked.value() as Brand?)?.let { modelViewModel.selectedBrand = it; findNavController().navigate(R.id.action_brand_to_model_list) }
        }
    }
}

/**
 * A confirmed model whose name matches no NDDeviceModel constant leaves the setup's deviceModel as
 * it was, yet still navigates.
 */
class ModelListFragment : Fragment(R.layout.fragment_option_list) {
    private val viewModel: ModelListViewModel by activityViewModels()
    private val setupViewModel: DeviceSetupViewModel by activityViewModels()
    fun viewModel() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val models = viewModel.selectedBrand?.models.orEmpty()
        view.findViewById<ListView>(R.id.option_list).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, models)
            setOnItemClickListener { _, _, position, _ -> viewModel.selectedModel.value = Model(models[position]) }
        }
        view.findViewById<View>(R.id.option_list_confirm).setOnClickListener(ClickDispatcher(this, 1))
        // A confirmed model opens its parameters.
        viewModel.modelSelected.observe(viewLifecycleOwner) { picked ->
            (picked.value() as Model?)?.let { m -> setupViewModel.deviceModel = NDDeviceModel.values().find { it.name == m.name } ?: setupViewModel.deviceModel; findNavController().navigate(R.id.action_model_list_to_params) }
        }
    }
}
