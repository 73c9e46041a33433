package app.dispatch

import android.view.View
import android.widget.TextView
import androidx.room.Room
import androidx.room.RoomRawQuery
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.recyclerview.widget.RecyclerView
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.waitMain
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.detailScreen
import io.mirilin.dalretia.host
import io.mirilin.dalretia.ui.signin.SignInActivity
import io.mirilin.dalretia.ui.main.home.search.PostSearchResultFragment
import io.mirilin.dalretia.ui.main.home.search.SearchPostActivity
import io.mirilin.dalretia.ui.main.postToCloud
import io.mirilin.dalretia.ui.main.startHome
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.dalretia.screen
import org.robolectric.Robolectric
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.DeviceCardCacheInfo
import io.mirilin.dalretia.storage.cache.data.EVChargerCacheData
import io.mirilin.dalretia.storage.cache.data.GatewayExchangedKey
import io.mirilin.dalretia.storage.cache.data.GatewayNetworkStatus
import io.mirilin.dalretia.storage.cache.data.HomePostCacheInfo
import io.mirilin.dalretia.storage.cache.data.MyServiceEntity
import io.mirilin.dalretia.storage.cache.data.SearchPost
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.dalretia.storage.cache.data.VideoInfo
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.AccountInfo
import io.mirilin.dalretia.storage.db.data.EcButton
import io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view.ModbusParamsFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.BaseWiFiFragment
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.DarfonDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.DarfonPOCActivity
import io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity
import app.homeentry.ToDeviceDetailDirections
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.battery.DarfonBatteryFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.t2ms.DarfonT2msFragment
import io.mirilin.dalretia.ui.main.device.detail.evcharger.fragment.EVChargerDetailFragment
import io.mirilin.dalretia.ui.signin.entry.SigninEntryFragment
import io.mirilin.dalretia.ui.main.MainActivity
import io.mirilin.product.dalretia.services.appsetting.model.v1.AuthProvider
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.post.model.v2.GeneralPost
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceCategory
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceInfo
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2.EnabledState
import io.mirilin.product.libraryshared.gateway.ble.BleConfig.Wifi.WifiSettingStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import io.mirilin.dalretia.data.services.ServiceRepository
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import android.widget.EditText
import resource.Event
import resource.Resource

@RunWith(RobolectricTestRunner::class)
class RoomDispatchFunctionTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * lazy, so only tests that touch the cache build it; JUnit makes a new test instance per test,
     * so each test starts with an empty in-memory copy.
     */
    private val cache by lazy { Room.inMemoryDatabaseBuilder(app) { CachedDatabase() }.allowMainThreadQueries().build() }
    /**
     * The same for the main database; allowMainThreadQueries lets DAO calls run directly on the
     * test thread.
     */
    private val db by lazy { Room.inMemoryDatabaseBuilder(app) { DalretiaDatabase() }.allowMainThreadQueries().build() }
    /**
     * The permission list put into each service entity below.
     */
    private val perms = NDServicePermissions(listOf("energy"))
    /**
     * Only the e-mail varies, and accountIsFoundByEmail relies on two calls with the same e-mail
     * comparing equal.
     */
    private fun account(email: String) =
        AccountInfo("1", email, "Ann", "t", "r", null, "u", true, false, AuthProvider.MiriLin, null, null, null, null, null)

    @After
    fun reset() {
        NDDalretia.mInstance = null
        // Also clears the account that the entry tests set, so the next test's sign-in entry
        // starts with none.
        AccountAgent.accountInfo = null
        AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun camStreamLoadsAndPlays() = DalretiaCloudStandIn(18086).use {
        // Creating the SDK instance here supplies the base URL that the raw OkHttp post below
        // needs.
        val url = DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url))).config.baseUrl
        val body = "{\"url\":\"http://localhost/cam.mp4\",\"startMs\":0}".toRequestBody()
        OkHttpClient().newCall(Request.Builder().url(url + "v1/devices/d1/stream").post(body).build()).execute().close()
        val f = detailScreen(NDDeviceModel.CAM) as CamDetailFragment
        // Waits until the player's autoPlay flag is set.
        waitMain { f.videoPlayer.autoPlay }
        assertEquals("http://localhost/cam.mp4", f.streamSource!!.url)
        // playWhenReady on the controller's playback shows that the player was told to start.
        assertTrue(f.videoPlayer.controller.playback!!.playWhenReady)
    }

    @Test
    fun camLinkRowTapLinksTheDeviceOrShowsTheError() = DalretiaCloudStandIn(18086).use { cloud ->
        DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url)))
        // The thermostat the camera links with; its name appears in the toast.
        io.mirilin.dalretia.ui.main.device(NDDevice("t1", NDDeviceModel.THERMO, "Pixi"))
        val options = io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity::class.java
        // Options for camera c1 under gateway g1, given as navigation arguments put into the
        // intent's extras.
        val intent = android.content.Intent(app, options).putExtras(actions.OptionsSettingAction("c1", "g1", NDDeviceModel.CAM, 0).arguments)
        val page = Robolectric.buildActivity(options, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.cam_link_list)
        // Waits until the list has an adapter.
        waitMain { list.adapter != null }
        // Measuring and laying out at 500 × 1000 gives the RecyclerView bounds, so it creates row
        // views and child 0 exists to click.
        fun tapRow() = list.apply { measure(0, 0); layout(0, 0, 500, 1000) }.getChildAt(0).performClick()
        tapRow()
        waitMain { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Linked with Pixi" }
        assertEquals("Linked with Pixi", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        cloud.close()
        tapRow()
        waitMain { shownDialog() != null }
        assertTrue(shownDialog()!!.config.message!!.text.contains("900"))
    }

    /**
     * Two aggregated values, 40 and -2, are posted for the battery device. The detail screens'
     * tiles and charts must reflect them, and the detail list's first row must select the device.
     */
    @Test
    fun enerezzaDetailOpensTheDarfonRowsAndChartsFromTheCloud() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url)))
        io.mirilin.dalretia.ui.main.device(NDDevice("d1", NDDeviceModel.STG_BATTERY_20, "Pixi"))
        // Both values are stamped with the current time.
        listOf(40, -2).forEach { postToCloud("v1/devices/d1/aggregated", """{"time":${System.currentTimeMillis()},"value":$it}""") }
        // Arguments for the device detail, put into the intent's extras for DeviceDetailActivity.
        val args = ToDeviceDetailDirections(NDDeviceModel.STG_BATTERY_20, "gw", "d1", TemperatureScale.CELSIUS, "Pixi").arguments
        val home = Robolectric.buildActivity(DeviceDetailActivity::class.java, android.content.Intent(app, DeviceDetailActivity::class.java).putExtras(args)).setup().get()
        // DeviceDetailActivity starts the battery detail activity, which is then built from the
        // recorded intent.
        val detail = Robolectric.buildActivity(DarfonPOCActivity::class.java, org.robolectric.Shadows.shadowOf(home).nextStartedActivity).setup().get()
        // The destructuring needs at least four fragments in the manager, in this order.
        val (f, battery, pv, t2ms) = detail.supportFragmentManager.fragments
        // All three must hold at once: the negative total shows 2, the detail list has rows, and
        // the total tile reads 38, which is 40 + (-2).
        waitMain { (t2ms as DarfonT2msFragment).binding.negativeTotalText.text.contains("2") && (f as DarfonDetailFragment).adapter.itemCount > 0 && pv.requireView().findViewById<TextView>(R.id.totalText).text == "38" }
        assertEquals("STG_BATTERY_20", (f as DarfonDetailFragment).adapter.brand)
        (f.requireView() as RecyclerView).apply { measure(0, 0); layout(0, 0, 500, 1000) }.getChildAt(0).performClick()
        assertEquals("Pixi", f.selectedItem)
        // The battery chart's unit is percent.
        assertEquals("%", ((battery as DarfonBatteryFragment).lineChartWrapper.getChartView() as app.batterychart.LineChartView).unit)
        assertEquals("38", pv.requireView().findViewById<TextView>(R.id.totalText).text)
    }

    /**
     * The fragment is hosted alone. The toggle copies the typed value into the view model's state
     * flow and clears it when turned off. A SUCCESS request stores its data under STEP without a
     * dialog, 403 shows the no-permission title, and 500 shows a message naming the code.
     */
    @Test
    fun modbusRowCopiesTheFieldAndStepsAreKept() {
        val f = host(ModbusParamsFragment())
        f.input.setText("502")
        f.toggle.isChecked = true
        assertEquals("502", f.viewModel().stateFlow.value)
        f.toggle.isChecked = false
        // Unchecked gives an empty string, not null.
        assertEquals("", f.viewModel().stateFlow.value)
        f.viewModel().request.value = Event(Resource(Status.SUCCESS, "regs"))
        assertEquals("regs", f.viewModel().steps[ModbusParamsFragment.STEP])
        assertNull(shownDialog())
        f.viewModel().request.value = Event(Resource(Status.ERROR, code = 403))
        assertEquals(app.getString(R.string.dialog_title_no_permission), shownDialog()!!.config.title)
        shownDialog()!!.dismiss()
        f.viewModel().request.value = Event(Resource(Status.ERROR, code = 500))
        assertTrue(shownDialog()!!.config.message!!.text.contains("500"))
    }

    /**
     * Runs the real Modbus setup: two option lists, then the parameter screen, whose send stores
     * the built association config under STEP.
     */
    @Test
    fun modbusSetupFromItsKindSendsThePickedModelsSetting() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig("http://localhost:18086/"))
        val setup = io.mirilin.dalretia.setupActivity(io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.EXTRA_DEVICE to "MODBUS")
        // Round 0 picks item 1 and round 1 picks item 0 (1 - it); each pick is confirmed before
        // the next list appears.
        repeat(2) { setup.screen().requireView().run { findViewById<android.widget.ListView>(R.id.option_list).performItemClick(null, 1 - it, 0); findViewById<View>(R.id.option_list_confirm).performClick() } }
        val f = setup.screen() as ModbusParamsFragment
        f.input.setText("502")
        f.toggle.isChecked = true
        f.send.performClick()
        // Holds until the send has stored a step.
        waitFor { f.viewModel().steps.isNotEmpty() }
        val sent = f.viewModel().steps[ModbusParamsFragment.STEP] as io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus.NDModbusTCPAssociationConfig
        // These picks lead to MODBUS_49, and the setting is the typed 502.
        assertEquals(NDDeviceModel.MODBUS_49 to "502", sent.model to sent.attrs!!.setting)
        // Cleared here, inside use, as well as in the @After reset.
        NDDalretia.mInstance = null
    }

    @Test
    fun evChargerTabSwitches() {
        val f = detailScreen(NDDeviceModel.EV_CHARGER) as EVChargerDetailFragment
        ShadowLooper.idleMainLooper()
        // Laid out so that tab rows exist; tapping child 0 must select the history tab.
        f.requireView().findViewById<RecyclerView>(R.id.ev_charger_tabs).apply { measure(0, 0); layout(0, 0, 500, 1000) }.getChildAt(0).performClick()
        assertEquals(EVChargerCacheData.SelectedTab.HISTORY, f.viewModel.selectedTab)
    }

    /** The sign-in entry, reached from the walk-through's sign-in button. */
    private fun entry(): SigninEntryFragment {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        org.robolectric.Shadows.shadowOf(activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The nav host's child manager; its primary navigation fragment is the current screen.
        val nav = activity.supportFragmentManager.findFragmentById(R.id.signin_container)!!.childFragmentManager
        // Idled so the walk-through is shown before its sign-in button is clicked.
        ShadowLooper.idleMainLooper()
        nav.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.walkThroughSignIn).performClick()
        // Idled again so the navigation to the entry completes.
        ShadowLooper.idleMainLooper()
        return nav.primaryNavigationFragment as SigninEntryFragment
    }

    /**
     * With a stored account, the entry shows extra children, and child 3 greets the account's
     * name; with none it holds only two.
     */
    @Test
    fun signinEntryStacksItsButtons() {
        AccountAgent.accountInfo = account("a@b.com")
        val f = entry()
        assertEquals("Hi!\nAnn", (f.fragment.getChildAt(3) as TextView).text)
        // Cleared before the second entry is built, which must then have only two children.
        AccountAgent.accountInfo = null
        assertEquals(2, entry().fragment.childCount)
    }

    /** The sign-in entry of the stored account a@b.com, whose credentials are kept. */
    private fun storedEntry(): SigninEntryFragment {
        AccountAgent.accountInfo = account("a@b.com")
        // Credentials saved for the same e-mail as the stored account.
        io.mirilin.dalretia.data.repository.CredentialRepository.saveCredentials(app, "a@b.com", "pw")
        return entry()
    }

    @Test
    fun storedAccountsSignInFailsWithTheCloudStopped() {
        storedEntry().signInWithBiometrics.performClick()
        waitMain { shownDialog() != null }
        assertEquals(900, shownDialog()!!.config.id)
    }

    @Test
    fun storedAccountSignsInFromTheEntryThenSetsUpBiometrics() = DalretiaCloudStandIn(18086).use {
        // A sign-in keeps the account, which the next entry offers: its button signs in with the kept credentials (UiStateObserver 15),
        // then SwitchSupplier 14 opens the biometric setting, whose button turns them on (UiStateObserver 22), then SwitchSupplier 26 opens the main screen.
        postToCloud("v1/accounts", """{"email":"a@b.com","password":"pw","name":"Ann"}""")
        // The manual sign-in is reached through the entry's child 1; after idling, the parent
        // manager's primary fragment is that screen.
        val manual = entry().apply { fragment.getChildAt(1).performClick(); ShadowLooper.idleMainLooper() }.parentFragmentManager.primaryNavigationFragment!!.requireView()
        manual.findViewById<EditText>(R.id.emailInput).setText("a@b.com")
        manual.findViewById<EditText>(R.id.passwordInput).setText("pw")
        manual.findViewById<View>(R.id.signInButton).performClick()
        // Waits until the sign-in has saved the credentials that the next entry offers.
        waitMain { io.mirilin.dalretia.data.repository.CredentialRepository.load(app) != null }
        // A new sign-in activity, now offering the kept account.
        val f = entry()
        f.signInWithBiometrics.performClick()
        assertEquals(MainActivity::class.java.name, io.mirilin.dalretia.enableBiometrics(f.requireActivity()).component!!.className)
    }

    /**
     * The dialog is chosen from settingStatus once the status result turns ERROR; LOADING shows
     * none.
     */
    @Test
    fun wifiStatusShowsItsFailure() {
        val f = host(BaseWiFiFragment())
        // Set before the results are written, since the dialog's title depends on it.
        f.viewModel.settingStatus = WifiSettingStatus.ConnAuthFail
        f.viewModel.statusResult.value = Event(Resource(Status.LOADING))
        assertNull(shownDialog())
        f.viewModel.statusResult.value = Event(Resource(Status.ERROR))
        assertEquals(app.getString(R.string.wifi_setting_auth_fail_title), shownDialog()!!.config.title)
    }

    @Test
    fun postsAreStoredAndReadBack() {
        cache.homePostDao().insert(HomePostCacheInfo(4294967297, GeneralPost().apply { id = 1; title = "Hello" }))
        // postDao reads the rows that homePostDao wrote; the test expects post id 1 with its
        // title.
        assertEquals(listOf(1L to "Hello"), cache.postDao().posts().map { it.postId.toLong() to it.post.title })
        // Search posts are kept apart and read back with their id 7.
        cache.searchPostDao().insert(arrayListOf(SearchPost(7, GeneralPost().apply { id = 2; title = "Found" })))
        assertEquals(listOf(7L to "Found"), cache.searchPostDao().posts().map { it.id.toLong() to it.post.title })
    }

    /**
     * Each replace followed by a raw select-all must read back exactly the replaced entity,
     * including its enabled state and permissions.
     */
    @Test
    fun servicesAreStoredAndReadBack() {
        val mine = MyServiceEntity("s1", "Solar", "i", "sum", EnabledState.ENABLED, null, null, true, perms)
        cache.myServiceDao().replace(arrayListOf(mine))
        // RoomRawQuery runs the SQL as written; the table name is my_service.
        assertEquals(listOf(mine), cache.myServiceDao().getMyServices(RoomRawQuery("SELECT * FROM my_service")))
        val store = ServiceEntity("s2", "Meter", "i", "sum", EnabledState.DISABLED, "u", "d", null, perms)
        cache.serviceDao().replace(arrayListOf(store))
        assertEquals(listOf(store), cache.serviceDao().getServices(RoomRawQuery("SELECT * FROM service")))
    }

    /**
     * images, info and faq must come back equal after storage, and a missing uuid reads as null.
     */
    @Test
    fun serviceDetailIsStoredAndMissingOneIsNull() {
        val detail = ServiceDetailEntity("s1", "Solar", "i", "desc", EnabledState.ENABLED, null, null, false,
            listOf("t"), listOf("a", "b"), perms, NDServiceInfo("Mirilin"), NDServiceCategory(), "en", null, "faq")
        cache.serviceDetailDao().insert(detail)
        val read = cache.serviceDetailDao().get("s1")!!
        assertEquals(listOf(detail.images, detail.info, detail.faq), listOf(read.images, read.info, read.faq))
        assertNull(cache.serviceDetailDao().get("none"))
    }

    @Test
    fun serviceDetailScreenShowsTheStoresDetailThroughTheCache() = DalretiaCloudStandIn(18086).use {
        // privacy is the field that the privacy row's tap opens later.
        io.mirilin.dalretia.ui.main.postToCloud("v1/services/s9", """{"uuid":"s9","name":"Solar","icon":"i","description":"d","status":"ENABLED",
            "thumbnails":[],"images":[],"permissions":{},"info":{"provider":"Acme"},"category":{},"language":"en","privacy":"https://p"}""")
        val detail = io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity::class.java
        val activity = Robolectric.buildActivity(detail, android.content.Intent(app, detail).putExtra("uuid", "s9")).setup().get()
        // The activity holds one fragment, the detail screen.
        val f = activity.supportFragmentManager.fragments.single() as io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
        // Waits until the detail has been loaded into the view model.
        waitMain { f.viewModel.detail.value != null }
        f.requireView().findViewById<View>(R.id.service_detail_privacy).performClick()
        // The started intent's data is the privacy URL.
        assertEquals("https://p", org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.dataString)
    }.also { ServiceRepository.instance = null }

    @Test
    fun latestVideoOfACamera() {
        // The same gateway and camera cam1 for every video; only the id and the time differ.
        fun video(id: String, at: Long) = VideoInfo("gw", "cam1", id, null, null, at, "m1", NDDeviceModel.MOTION, "Motion")
        cache.videoDao().insert(listOf(video("v1", 1), video("v2", 2)))
        // latest picks the greater time: v2 at 2 over v1 at 1.
        assertEquals("v2", cache.videoDao().latest("cam1")!!.videoId)
        assertNull(cache.videoDao().latest("cam2"))
    }

    @Test
    fun camDetailKeepsTheCloudsVideosAndListsTheCachedOneOffline() = DalretiaCloudStandIn(18086).use { cloud ->
        DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url)))
        val v = VideoInfo("gw", "d1", "v1", null, null, 5, "m1", NDDeviceModel.MOTION, "Motion")
        // Posted as the Gson JSON of this VideoInfo, so the read-back compares equal on all
        // fields.
        postToCloud("v1/devices/d1/videos", com.google.gson.Gson().toJson(v))
        // Each call opens a new detail screen and waits until its video list is non-empty.
        fun listed() = (detailScreen(NDDeviceModel.CAM) as CamDetailFragment).cameraViewModel().videos.also { l -> waitMain { l.value!!.isNotEmpty() } }.value
        assertEquals(listOf(v), listed())
        cloud.close()
        assertEquals(listOf(v), listed())
    }

    /**
     * A post with format TYPE_E and a report reaches the home feed as a UsageReport whose model is
     * THERMO.
     */
    @Test
    fun homeRefreshCachesTheCloudsPostsForTheFeed() = DalretiaCloudStandIn(18086).use {
        postToCloud("v1/posts", "{\"id\":5,\"title\":\"Tips\",\"format\":\"TYPE_E\",\"report\":{\"model\":\"THERMO\"}}")
        // startHome returns a pair, and second is the home fragment that owns the post adapter.
        val home = startHome().second
        waitFor { home.postAdapter.posts.isNotEmpty() }
        val report = home.postAdapter.posts.first { it.id == 5L } as UsageReport
        assertEquals("Tips" to NDDeviceModel.THERMO, report.title to report.getReport().getModel())
    }

    /**
     * Two searches: solar finds the two posted results, and zzz finds nothing and shows the empty
     * text.
     */
    @Test
    fun postSearchesShowTheirOwnResultsThenTheEmptyText() = DalretiaCloudStandIn(18086).use {
        DalretiaAccess().getOrCreate(NDDalretiaConfig(app.getString(R.string.dalretia_cloud_url)))
        // Ids 0 and 1 with titles Solar 0 and Solar 1, both posted under the solar query path.
        repeat(2) { postToCloud("v1/posts/search/solar", "{\"id\":$it,\"title\":\"Solar $it\",\"format\":\"TYPE_C\"}") }
        val activity = Robolectric.buildActivity(SearchPostActivity::class.java).setup().get()
        // Types the query, taps search and waits until the result fragment is the nav host's
        // current screen.
        fun search(query: String): PostSearchResultFragment = activity.run {
            ShadowLooper.idleMainLooper()
            findViewById<TextView>(R.id.post_search_text).text = query
            findViewById<View>(R.id.post_search_button).performClick()
            ShadowLooper.idleMainLooper()
            val host = supportFragmentManager.findFragmentById(R.id.search_nav_host)!!.childFragmentManager
            waitMain { host.primaryNavigationFragment is PostSearchResultFragment }
            host.primaryNavigationFragment as PostSearchResultFragment
        }
        val found = search("solar")
        waitMain { found.binding.recyclerView.childCount == 2 }
        assertEquals("Solar 0", (found.binding.recyclerView.getChildAt(0) as TextView).text)
        // The scroll holder's listener targets this result fragment.
        assertSame(found, found.scrollHolder.listener!!.target)
        // Back returns to the search page, so the next search opens a new result fragment.
        activity.onBackPressed()
        val none = search("zzz").binding
        waitMain { none.emptyView.visibility == View.VISIBLE }
        // With no results, both the list and the progress bar are hidden.
        assertEquals(listOf(View.GONE, View.GONE), listOf(none.recyclerView.visibility, none.progressBar.visibility))
    }

    @Test
    fun accountIsFoundByEmail() {
        db.accountDao().insert(account("a@b.com"))
        assertEquals(account("a@b.com"), db.accountDao().byEmail("a@b.com"))
        assertNull(db.accountDao().byEmail("x@y.com"))
    }

    @Test
    fun insertsLandInTheirTables() {
        cache.deviceCardDao().insert(DeviceCardCacheInfo("d1", "{}"))
        cache.gatewayKeyDao().insert(GatewayExchangedKey("gw", "k"))
        cache.gatewayStatusDao().insert(GatewayNetworkStatus("gw", "ONLINE"))
        db.accessoryDao().insert(listOf(AccessoryInfo(NDDeviceModel.BEEP, "b1", "Beep", null)))
        db.ecButtonDao().insert(arrayListOf(EcButton("tv1", "22")))
        // Counts rows with raw SQL on the open helper, so the check does not depend on each DAO's
        // query methods.
        fun count(d: androidx.room.RoomDatabase, table: String) = d.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
        // Each insert adds exactly one row to its own table.
        assertEquals(listOf(1, 1, 1), listOf("device_card", "gateway_key", "gateway_status").map { count(cache, it) })
        assertEquals(listOf(1, 1), listOf("accessory", "ec_button").map { count(db, it) })
    }

    /** The home tab opened on gateway "$id-gw" (offline) and its sensor [id]: what [sql] then reads from [db] for [key]. */
    private fun homeCache(id: String, db: () -> androidx.room.RoomDatabase, sql: String, key: String = id) = DalretiaCloudStandIn(18086).use {
        // The gateway is registered offline and hosts sensor id under the uuid "$id-gw".
        io.mirilin.dalretia.ui.main.device(NDDevice("$id-gw", NDDeviceModel.GATEWAY_WEATHER, "Hub", NDDevice.OnlineStatus.OFFLINE))
        io.mirilin.dalretia.ui.main.device(NDDevice(id, NDDeviceModel.MOTION, "Pir", hostUuid = "$id-gw"))
        io.mirilin.dalretia.ui.main.startHome()
        // Returns the first column of the first row, or null when nothing matches; db() is called
        // on each read, so the instance is fetched only after the home has started.
        fun read() = db().openHelper.readableDatabase.query(sql, arrayOf(key)).use { if (it.moveToFirst()) it.getString(0) else null }
        // Polls until the home screen has written the row.
        io.mirilin.dalretia.ui.main.waitFor { read() != null }
        read()
    }

    /**
     * The cached card content is JSON, and its deviceName is the sensor's name.
     */
    @Test
    fun homeKeepsEachDeviceCard() = assertEquals("Pir", com.google.gson.Gson().fromJson(
        homeCache("c1", { CachedDatabase.getInstance() }, "SELECT content FROM device_card WHERE device_uuid = ?"), Map::class.java)["deviceName"])

    /**
     * Gateway status is keyed by the gateway uuid s1-gw, not by the sensor id, hence the explicit
     * key.
     */
    @Test
    fun homeKeepsEachGatewayStatus() =
        assertEquals("OFFLINE", homeCache("s1", { CachedDatabase.getInstance() }, "SELECT status FROM gateway_status WHERE gateway_uuid = ?", "s1-gw"))

    /**
     * Sensor a1's accessory row records its host, the gateway a1-gw.
     */
    @Test
    fun homeKeepsTheAccessories() =
        assertEquals("a1-gw", homeCache("a1", { DalretiaDatabase.getInstance() }, "SELECT host_uuid FROM accessory WHERE device_uuid = ?"))

    @Test
    fun tvRemoteKeepsItsLearnedButtons() = DalretiaCloudStandIn(18086).use {
        it.smalia.learn("tv1", listOf("3", "22"))
        io.mirilin.dalretia.ui.main.device(NDDevice("tv1", NDDeviceModel.SMALIA_TV, "TV", hostUuid = "g1"))
        val grid = io.mirilin.dalretia.ui.main.startHome().second.recycler()
        io.mirilin.dalretia.ui.main.waitFor { grid.childCount == 1 }
        grid.getChildAt(0).performClick()
        fun ids() = DalretiaDatabase.getInstance().openHelper.readableDatabase.query("SELECT id FROM ec_button WHERE device_uuid = ?", arrayOf("tv1"))
            .use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        // Waits until both rows are stored.
        io.mirilin.dalretia.ui.main.waitFor { ids().size == 2 }
        // Sorted as strings, "22" comes before "3".
        assertEquals(listOf("22", "3"), ids().sorted())
    }

    @Test
    fun lightingCardButtonSendsItsPowerCode() = DalretiaCloudStandIn(18086).use {
        io.mirilin.dalretia.ui.main.device(NDDevice("l1", NDDeviceModel.SMALIA_LIGHTING, "Light", hostUuid = "g1"))
        val grid = io.mirilin.dalretia.ui.main.startHome().second.recycler()
        io.mirilin.dalretia.ui.main.waitFor { grid.childCount == 1 }
        grid.getChildAt(0).findViewById<View>(R.id.button1).performClick()
        io.mirilin.dalretia.ui.main.waitFor { it.smalia.controls.isNotEmpty() }
        assertEquals(mapOf("l1" to listOf("183")), it.smalia.controls)
    }
}
