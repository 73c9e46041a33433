/*
 * Routes one call to one of many tasks, chosen by the tag it was built with. The tasks fall into
 * four groups: observers that update camera, device, setup, charger and sign-in screens; a mapper
 * that turns an accessory Resource into a detail-content Resource; helpers that insert entities
 * through a DAO's insertAdapter on a SQLiteConnection; and readers that run SQL on that connection
 * and build entities row by row. The caller picks the tag and fills target and extra with the
 * objects that branch needs. Each branch casts p1, target and extra to the types it expects, so a
 * wrong pairing throws ClassCastException when invoke runs, not when the object is built.
 */
package app.dispatch

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.room.RoomRawQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import cachedao.DeviceCardDao
import cachedao.GatewayKeyDao
import cachedao.GatewayStatusDao
import cachedao.HomePostDao
import cachedao.MyServiceDao
import cachedao.PostDao
import cachedao.SearchPostDao
import dao.ServiceDaoImpl
import cachedao.ServiceDetailDao

import camstream.StreamSource

import com.squareup.moshi.JsonAdapter

import common.TextInputs

import app.variant.VariantResources

import darfon.DarfonAdapter
import darfon.DarfonDetailContent
import darfon.DarfonItemClickListener

import dao.EcButtonDao

import extension.DialogExtra

import evchargeritems.EVChargerTabItem
import evchargerlist.EVChargerAdapter

import form.FormHolder

import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.data.ResultChannel
import io.mirilin.dalretia.storage.cache.dao.VideoDao
import io.mirilin.dalretia.storage.cache.data.DeviceCardCacheInfo
import io.mirilin.dalretia.storage.cache.data.EVChargerCacheData
import io.mirilin.dalretia.storage.cache.data.GatewayExchangedKey
import io.mirilin.dalretia.storage.cache.data.GatewayNetworkStatus
import io.mirilin.dalretia.storage.cache.data.HomePostCacheInfo
import io.mirilin.dalretia.storage.cache.data.MyServiceEntity
import io.mirilin.dalretia.storage.cache.data.PostInfo
import io.mirilin.dalretia.storage.cache.data.SearchPost
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.dalretia.storage.cache.data.VideoInfo
import io.mirilin.dalretia.storage.db.dao.AccessoryDao
import io.mirilin.dalretia.storage.db.dao.AccountDao
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.AccountInfo
import io.mirilin.dalretia.ui.devicesettings.linkdevice.CamLinkDeviceFragment
import io.mirilin.dalretia.ui.devicesetup.modbus.paramsetting.view.ModbusParamsFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.BaseWiFiFragment
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.DarfonDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.DarfonDetailViewModel
import io.mirilin.dalretia.ui.main.device.detail.evcharger.viewmodel.EVChargerDetailViewModel
import io.mirilin.dalretia.ui.signin.entry.SigninEntryFragment
import io.mirilin.product.dalretia.NDDalretiaResponse
import io.mirilin.product.dalretia.moshi.DalretiaMoshiProvider
import io.mirilin.product.dalretia.services.appsetting.model.v1.AuthProvider
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.post.model.v2.Post
import io.mirilin.product.dalretia.services.post.model.v2.ReportFooter
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceCategory
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceInfo
import io.mirilin.product.libraryshared.gateway.ble.BleConfig

import selection.ConnectResult

import modbus.ModbusStepAction

import resource.Resource
import resource.Event

import signinstate.AccountState

import videostream.StreamParams

/**
 * Many branches cast to generic types such as ArrayList<MyServiceEntity> or List<VideoInfo>, which
 * cannot be checked at run time; hence the suppression. The three constructor values never change
 * after construction, so one instance repeats the same task each time it is invoked, and because
 * the class is a (Any?) -> Any?, it can be passed wherever a one-argument function is expected.
 */
@Suppress("UNCHECKED_CAST")
class RoomDispatchFunction(
    val tag: Int,
    val target: Any?,
    val extra: Any?,
) : (Any?) -> Any? {
    /**
     * The result depends on the tag: Unit for screen updates and inserts, a Resource for tag 2, a
     * list for the list readers (15, 17, 19, 21), and an entity or null for the single-row readers
     * (22, 25, 27). Tags 0 to 28 have their own branch, and any other Int, negative ones included,
     * falls to the final EcButtonDao insert.
     */
    override fun invoke(p1: Any?): Any? = when (tag) {
        // Tag 0: target is the camera detail fragment, p1 an Event holding a Resource, and extra
        // the StreamSource to play.
        0 -> {
            val fragment = target as CamDetailFragment
            // The cast accepts null, so empty content gives a null status and reaches the else
            // branch, which does nothing.
            val result = (p1 as Event<*>).getContentIfNotHandled() as Resource<*>?
            when (result?.status) {
                // LOADING and INTERMEDIATE share one branch, so an intermediate result only keeps
                // the spinner showing.
                Status.LOADING,
                Status.INTERMEDIATE -> {
                    fragment.videoPlayer.setShowLoading(true)
                }

                Status.SUCCESS -> {
                    // Before the new stream loads, the spinner is hidden, the presenter is reset
                    // with null, and the player is reset and released, in that order, so load
                    // starts from a released player.
                    fragment.videoPlayer.setShowLoading(false)
                    fragment.presenter().reset(null)
                    fragment.videoPlayer.reset()
                    fragment.videoPlayer.release()
                    // The url comes from extra and the parameters from the result data; if the
                    // data is null, the non-null cast throws here.
                    fragment.videoPlayer.load((extra as StreamSource).url, result.data as StreamParams)
                    val player = fragment.videoPlayer
                    val controller = player.controller
                    // If playback is null, the play-when-ready flag is skipped, but the delayed
                    // message and auto-play below still run.
                    controller.playback?.setPlayWhenReady(true)
                    // Posts an empty message with what = 0 to the controller's handler, delivered
                    // 80 ms later.
                    controller.handler.sendEmptyMessageDelayed(0, 80L)
                    player.setAutoPlay(true)
                }

                // An error only hides the spinner; this branch leaves the player as it was.
                Status.ERROR -> {
                    fragment.videoPlayer.setShowLoading(false)
                }

                else -> Unit
            }
            Unit
        }

        // Tag 1: p1 is a plain Resource, not an Event, target is the detail adapter, and extra is
        // the detail fragment that the item click listener is built from.
        1 -> {
            val result = p1 as Resource<*>
            when (result.status) {
                Status.SUCCESS -> {
                    // Only SUCCESS with non-null content touches the adapter; SUCCESS with null
                    // data and every other status leave it unchanged.
                    val content = result.data as DarfonDetailContent?
                    if (content != null) {
                        val adapter = target as DarfonAdapter
                        // The brand is taken from the device model and set before submit, so the
                        // submitted items are bound with the new brand.
                        adapter.brand = content.device.model
                        val listener = DarfonItemClickListener(0, extra as DarfonDetailFragment, content)
                        val newList = content.items
                        // The click listener is only attached while the new list is submitted
                        adapter.itemClickListener = listener
                        adapter.submit(newList)
                        adapter.itemClickListener = null
                    }
                }

                else -> Unit
            }
            Unit
        }

        // Tag 2 maps an accessory Resource to a Resource of detail content. The when has no else
        // branch, so it must list every Status value; adding a value to Status needs a branch
        // here.
        2 -> {
            val result = p1 as Resource<*>
            when (result.status) {
                Status.LOADING -> Resource<DarfonDetailContent>(Status.LOADING, null)
                // The error keeps the original code and throwable, but its data is always null.
                Status.ERROR -> Resource<DarfonDetailContent>(Status.ERROR, null, result.code, result.throwable)

                Status.INTERMEDIATE,
                Status.SUCCESS -> {
                    // INTERMEDIATE and SUCCESS both produce SUCCESS. If the incoming data is null,
                    // the AccessoryInfo stored in target is used, so an INTERMEDIATE result
                    // without data still yields content built from that fallback accessory.
                    val info = (result.data ?: target) as AccessoryInfo
                    // The context for building the content comes from the view model held in
                    // extra.
                    val context = (extra as DarfonDetailViewModel).context
                    Resource<DarfonDetailContent>(Status.SUCCESS, DarfonDetailContent(context, info))
                }
            }
        }

        // Tag 3: p1 is a Boolean. True copies the current text of the form holder's input into the
        // view model's stateFlow, and false writes an empty text instead of reading the input.
        3 -> {
            val text = if (p1 as Boolean) {
                TextInputs.text((target as FormHolder).input as TextInput)
            } else {
                ""
            }
            (extra as ModbusParamsFragment).viewModel().stateFlow.value = text
            Unit
        }

        // Tag 4: target is the Modbus parameter fragment, p1 an Event, and extra a String that is
        // passed to the step action only on SUCCESS.
        4 -> {
            val fragment = target as ModbusParamsFragment
            // A null result and any other status are ignored.
            val result = (p1 as Event<*>).getContentIfNotHandled() as Resource<*>?
            when (result?.status) {
                Status.LOADING -> {
                    fragment.setContentState(0)
                }

                Status.SUCCESS -> {
                    // The whole Resource is passed to the step action together with the fragment,
                    // the extra String and 0.
                    fragment.dispatch(ModbusStepAction(result, fragment, extra as String, 0))
                }

                Status.ERROR -> {
                    // An error goes through FragmentActionHandler built with 1, the result and the
                    // fragment.
                    fragment.dispatch(FragmentActionHandler(1, result, fragment))
                }

                else -> Unit
            }
            Unit
        }

        // Tag 5 turns a failed response into an error published on the ResultChannel held in
        // target. p1 becomes the error's data as is.
        5 -> {
            val response = extra as NDDalretiaResponse
            // When the response has no ndError, or its code is null, the code defaults to 0.
            val code = response.ndError?.code ?: 0
            // The response's exception rides along as the throwable, so listeners get both the
            // code and the cause.
            val result = Resource(Status.ERROR, p1, code, response.exception)
            (target as ResultChannel).publish(result)
            Unit
        }

        // Tag 6: same event shape as tag 4, for the camera link-device fragment.
        6 -> {
            val fragment = target as CamLinkDeviceFragment
            val result = (p1 as Event<*>).getContentIfNotHandled() as Resource<*>?
            when (result?.status) {
                Status.LOADING -> {
                    fragment.setContentState(0)
                }

                Status.SUCCESS -> {
                    // Success uses the ConnectResult held in extra, not the result data.
                    fragment.dispatch(FragmentActionHandler(2, extra as ConnectResult, fragment))
                }

                Status.ERROR -> {
                    // The error handler takes the fragment first and the result second, the
                    // reverse of the order used under tag 4.
                    fragment.dispatch(FragmentActionHandler(3, fragment, result))
                }

                else -> Unit
            }
            Unit
        }

        // Tag 7: p1 is the newly selected tab, target the charger detail view model, and extra the
        // adapter to refresh.
        7 -> {
            val tab = p1 as EVChargerCacheData.SelectedTab
            val viewModel = target as EVChargerDetailViewModel
            // The view model's tab is updated even when no tab item is found below.
            viewModel.selectedTab = tab
            // Only the first item whose type is 0 is checked. If there is none, the list is not
            // rebuilt or resubmitted.
            val tabItem = viewModel.items.firstOrNull { it.type == 0 }
            if (tabItem != null) {
                (tabItem as? EVChargerTabItem)?.selectedTab = tab
                // The list is rebuilt even if the found item is not an EVChargerTabItem; in that
                // case only the item's tab update is skipped.
                val list = viewModel.buildItems()
                (extra as EVChargerAdapter).submit(list)
            }
            Unit
        }

        // Tag 8 builds the sign-in entry screen from an AccountState. There are four layouts:
        // success with more than one account, success with at most one, failure with more than
        // one, and failure with at most one. In each, the views are stacked upward from the bottom
        // of the container.
        8 -> {
            val state = p1 as AccountState
            val entryFragment = target as SigninEntryFragment
            val result = state.result
            val view = extra as View
            val accounts = state.accounts
            if (result.success) {
                // A missing user name becomes empty text, so the greeting then shows only the
                // first line.
                val userName = result.data?.name ?: ""
                // With two or more accounts, the success layout adds a divider and the button from
                // createSignInCityOS between manual sign-in and biometrics. With zero or one
                // account, those two are left out.
                if (accounts.size > 1) {
                    // Each created view is stored on the fragment before the next one is added,
                    // because the next view's constraint reads that field's id. Reordering these
                    // blocks would point a constraint at a view that has not been assigned yet.
                    val signUp = entryFragment.createSignUp(view)
                    entryFragment.signUp = signUp
                    // The bottom view is pinned 62 dp above the container's bottom, and every view
                    // has 26 dp side margins.
                    entryFragment.fragment.addView(signUp, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToBottom = entryFragment.fragment.id
                        // The value from DialogExtra.dp is truncated by toInt; for example, a
                        // result of 163.5 becomes 163 pixels of margin.
                        bottomMargin = DialogExtra.dp(62.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })

                    val signInManually = entryFragment.createSignInManually(view)
                    entryFragment.signInManually = signInManually
                    entryFragment.fragment.addView(signInManually, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        // Each view above the bottom one sits on top of the previous one with a 16
                        // dp gap.
                        bottomToTop = entryFragment.signUp.id
                        bottomMargin = DialogExtra.dp(16.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })

                    // The divider is not stored on the fragment, so the next view refers to it
                    // through the local divider.id.
                    val divider = SigninEntryFragment.createDivider(view)
                    entryFragment.fragment.addView(divider, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToTop = entryFragment.signInManually.id
                        bottomMargin = DialogExtra.dp(16.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })

                    val signInCityOS = entryFragment.createSignInCityOS(view)
                    entryFragment.signInCityOS = signInCityOS
                    entryFragment.fragment.addView(signInCityOS, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToTop = divider.id
                        bottomMargin = DialogExtra.dp(16.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })

                    val signInWithBiometrics = entryFragment.createSignInBiometrics(view)
                    entryFragment.signInWithBiometrics = signInWithBiometrics
                    entryFragment.fragment.addView(signInWithBiometrics, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToTop = entryFragment.signInCityOS.id
                        bottomMargin = DialogExtra.dp(16.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })

                    // The greeting is a plain TextView placed on top of the biometrics button with
                    // a wider 30 dp gap.
                    val greeting = TextView(view.context)
                    greeting.text = "Hi!\n$userName"
                    // This layout uses the SigninEntryGreetingAccounts style, while the
                    // single-account layout below uses SigninEntryGreeting.
                    greeting.setTextAppearance(R.style.SigninEntryGreetingAccounts)
                    greeting.gravity = Gravity.CENTER
                    entryFragment.fragment.addView(greeting, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToTop = entryFragment.signInWithBiometrics.id
                        bottomMargin = DialogExtra.dp(30.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })
                } else {
                    // At most one account: sign-up, manual sign-in, biometrics and greeting, with
                    // biometrics sitting directly on top of manual sign-in.
                    val signUp = entryFragment.createSignUp(view)
                    entryFragment.signUp = signUp
                    entryFragment.fragment.addView(signUp, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToBottom = entryFragment.fragment.id
                        bottomMargin = DialogExtra.dp(62.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })

                    val signInManually = entryFragment.createSignInManually(view)
                    entryFragment.signInManually = signInManually
                    entryFragment.fragment.addView(signInManually, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToTop = entryFragment.signUp.id
                        bottomMargin = DialogExtra.dp(16.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })

                    val signInWithBiometrics = entryFragment.createSignInBiometrics(view)
                    entryFragment.signInWithBiometrics = signInWithBiometrics
                    entryFragment.fragment.addView(signInWithBiometrics, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToTop = entryFragment.signInManually.id
                        bottomMargin = DialogExtra.dp(16.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })

                    val greeting = TextView(view.context)
                    greeting.text = "Hi!\n$userName"
                    greeting.setTextAppearance(R.style.SigninEntryGreeting)
                    greeting.gravity = Gravity.CENTER
                    entryFragment.fragment.addView(greeting, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        bottomToTop = entryFragment.signInWithBiometrics.id
                        bottomMargin = DialogExtra.dp(30.0f).toInt()
                        marginStart = DialogExtra.dp(26.0f).toInt()
                        marginEnd = DialogExtra.dp(26.0f).toInt()
                    })
                }
            } else if (accounts.size > 1) {
                // Failed result with two or more accounts: the CityOS sign-in button is at the
                // bottom, then a divider, sign-up and the primary button. There is no greeting or
                // biometrics option.
                val signInCityOS = entryFragment.createSignInCityOS(view)
                entryFragment.signInCityOS = signInCityOS
                entryFragment.fragment.addView(signInCityOS, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    bottomToBottom = entryFragment.fragment.id
                    bottomMargin = DialogExtra.dp(62.0f).toInt()
                    marginStart = DialogExtra.dp(26.0f).toInt()
                    marginEnd = DialogExtra.dp(26.0f).toInt()
                })

                val divider = SigninEntryFragment.createDivider(view)
                entryFragment.fragment.addView(divider, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    bottomToTop = entryFragment.signInCityOS.id
                    bottomMargin = DialogExtra.dp(16.0f).toInt()
                    marginStart = DialogExtra.dp(26.0f).toInt()
                    marginEnd = DialogExtra.dp(26.0f).toInt()
                })

                val signUp = entryFragment.createSignUp(view)
                entryFragment.signUp = signUp
                entryFragment.fragment.addView(signUp, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    bottomToTop = divider.id
                    bottomMargin = DialogExtra.dp(16.0f).toInt()
                    marginStart = DialogExtra.dp(26.0f).toInt()
                    marginEnd = DialogExtra.dp(26.0f).toInt()
                })

                // The primary button is added to the container but not stored on the fragment.
                val primaryButton = entryFragment.createPrimaryButton(view)
                entryFragment.fragment.addView(primaryButton, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    bottomToTop = entryFragment.signUp.id
                    bottomMargin = DialogExtra.dp(16.0f).toInt()
                    marginStart = DialogExtra.dp(26.0f).toInt()
                    marginEnd = DialogExtra.dp(26.0f).toInt()
                })
            } else {
                // Failed result with at most one account: only sign-up and the primary button,
                // with the primary button on top.
                val signUp = entryFragment.createSignUp(view)
                entryFragment.signUp = signUp
                entryFragment.fragment.addView(signUp, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    bottomToBottom = entryFragment.fragment.id
                    bottomMargin = DialogExtra.dp(62.0f).toInt()
                    marginStart = DialogExtra.dp(26.0f).toInt()
                    marginEnd = DialogExtra.dp(26.0f).toInt()
                })

                val primaryButton = entryFragment.createPrimaryButton(view)
                entryFragment.fragment.addView(primaryButton, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    bottomToTop = entryFragment.signUp.id
                    bottomMargin = DialogExtra.dp(16.0f).toInt()
                    marginStart = DialogExtra.dp(26.0f).toInt()
                    marginEnd = DialogExtra.dp(26.0f).toInt()
                })
            }
            Unit
        }

        // Tag 9: p1 is an Event. target holds the Wi-Fi setting status and extra the Wi-Fi
        // fragment, and both are read only on ERROR.
        9 -> {
            val result = (p1 as Event<*>).getContentIfNotHandled() as Resource<*>?
            when (result?.status) {
                Status.ERROR -> {
                    // The message is chosen from the status held in target, not from the result.
                    // Only ERROR dispatches it; other statuses and a null result do nothing.
                    val status = target as BleConfig.Wifi.WifiSettingStatus
                    val fragment = extra as BaseWiFiFragment
                    // A timeout and an authentication failure each get their own title and
                    // message, with the status's own code.
                    val message = if (status == BleConfig.Wifi.WifiSettingStatus.ConnTimeout) {
                        Triple(
                            status.asCode(),
                            fragment.getString(R.string.wifi_setting_timeout_title),
                            fragment.getString(R.string.wifi_setting_timeout_message),
                        )
                    } else if (status == BleConfig.Wifi.WifiSettingStatus.ConnAuthFail) {
                        Triple(
                            status.asCode(),
                            fragment.getString(R.string.wifi_setting_auth_fail_title),
                            fragment.getString(R.string.wifi_setting_auth_fail_message),
                        )
                    } else {
                        // Any other status sends code 0 and a generic message.
                        Triple(
                            0,
                            fragment.getString(R.string.wifi_setting_fail_title),
                            String.format(fragment.getString(R.string.wifi_setting_fail_message), fragment.ssid),
                        )
                    }
                    // The Triple carries the code, title and message, and goes to
                    // FragmentActionHandler built with 12 and the fragment.
                    fragment.dispatch(FragmentActionHandler(12, fragment, message))
                }

                else -> Unit
            }
            Unit
        }

        // Tag 10: target is an optional callback that receives the report footer's url. If target
        // is null, nothing happens, but extra's url must not be null when a callback is present.
        10 -> {
            (target as ((String) -> Unit)?)?.invoke((extra as ReportFooter).url!!)
            Unit
        }

        // Tags 11 to 14 each insert one entity with the DAO's insertAdapter, on the connection
        // passed as p1. The DAO is in target and the entity in extra.
        11 -> {
            val connection = p1 as SQLiteConnection
            (target as DeviceCardDao).insertAdapter.insert(connection, extra as DeviceCardCacheInfo)
            Unit
        }

        12 -> {
            val connection = p1 as SQLiteConnection
            val dao = target as GatewayKeyDao
            val key = extra as GatewayExchangedKey
            dao.insertAdapter.insert(connection, key)
            Unit
        }

        13 -> {
            val connection = p1 as SQLiteConnection
            val dao = target as GatewayStatusDao
            val status = extra as GatewayNetworkStatus
            dao.insertAdapter.insert(connection, status)
            Unit
        }

        14 -> {
            val connection = p1 as SQLiteConnection
            val dao = target as HomePostDao
            val info = extra as HomePostCacheInfo
            dao.insertAdapter.insert(connection, info)
            Unit
        }

        // Tag 15 reads PostInfo rows. target is the RoomRawQuery, extra the PostDao whose
        // converter decodes each content column, and p1 the connection.
        15 -> {
            val postDao = extra as PostDao
            val connection = p1 as SQLiteConnection
            val query = target as RoomRawQuery
            val statement = connection.prepare(query.sql)
            // The binding function fills the query's placeholders on the prepared statement before
            // any row is stepped.
            query.getBindingFunction().invoke(statement)
            try {
                // A missing column name throws before any row is read, and the finally block still
                // closes the statement.
                val postIdIndex = getColumnIndexOrThrow(statement, "post_id")
                val contentIndex = getColumnIndexOrThrow(statement, "content")
                val list = ArrayList<PostInfo>()
                while (statement.step()) {
                    // post_id is read as a Long and narrowed to Int, keeping only the low 32 bits;
                    // 4294967297 becomes 1.
                    val postId = statement.getLong(postIdIndex).toInt()
                    val content = statement.getText(contentIndex)
                    // If the JSON decodes to null, the read stops with an IllegalArgumentException
                    // that includes the raw content. Rows already read are discarded, since the
                    // list is never returned.
                    val post = (postDao.postConverter.adapter as JsonAdapter<Post>).fromJson(content)
                        ?: throw IllegalArgumentException("Can't ORM the post, raw content: $content")
                    list.add(PostInfo(postId, post))
                }
                // A query that matches no rows returns an empty list, not null.
                list
            } finally {
                // Closing in finally releases the statement on every path, including a decode
                // failure.
                statement.close()
            }
        }

        // Tags 16, 18 and 20 insert a whole list with one insertAdapter call.
        16 -> {
            val connection = p1 as SQLiteConnection
            (target as MyServiceDao).insertAdapter.insert(connection, extra as ArrayList<MyServiceEntity>)
            Unit
        }

        // Tag 17 reads MyServiceEntity rows from a RoomRawQuery. It uses the same prepare, bind,
        // step and close steps as tag 15, but maps nine columns.
        17 -> {
            val myServiceDao = extra as MyServiceDao
            val connection = p1 as SQLiteConnection
            val query = target as RoomRawQuery
            val statement = connection.prepare(query.sql)
            query.getBindingFunction().invoke(statement)
            try {
                val uuidIndex = getColumnIndexOrThrow(statement, "uuid")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val summaryIndex = getColumnIndexOrThrow(statement, "summary")
                val statusIndex = getColumnIndexOrThrow(statement, "status")
                val activatePageUrlIndex = getColumnIndexOrThrow(statement, "activate_page_url")
                val activateDescriptionIndex = getColumnIndexOrThrow(statement, "activate_description")
                val isRedirectedIndex = getColumnIndexOrThrow(statement, "is_redirected")
                val permissionsIndex = getColumnIndexOrThrow(statement, "permissions")
                val list = ArrayList<MyServiceEntity>()
                while (statement.step()) {
                    val uuid = statement.getText(uuidIndex)
                    val name = statement.getText(nameIndex)
                    val icon = statement.getText(iconIndex)
                    val summary = statement.getText(summaryIndex)
                    // The status text is turned into a state by the DAO held in extra.
                    val status = myServiceDao.enabledStateFrom(statement.getText(statusIndex))
                    val activatePageUrl =
                        if (statement.isNull(activatePageUrlIndex)) null else statement.getText(activatePageUrlIndex)
                    val activateDescription =
                        if (statement.isNull(activateDescriptionIndex)) null else statement.getText(activateDescriptionIndex)
                    // is_redirected has three states: NULL stays null, 0 gives false, and any
                    // other value gives true, so 2 becomes true.
                    val redirected =
                        if (statement.isNull(isRedirectedIndex)) null else statement.getLong(isRedirectedIndex).toInt()
                    val isRedirected = redirected?.let { it != 0 }
                    // permissions is required. A NULL column, or JSON that permissionsFromJson
                    // maps to null, throws IllegalStateException and ends the read.
                    val permissions = VariantResources.permissionsFromJson(
                        if (statement.isNull(permissionsIndex)) null else statement.getText(permissionsIndex)
                    ) ?: throw IllegalStateException("Expected NON-NULL 'io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions', but it was NULL.")
                    list.add(
                        MyServiceEntity(
                            uuid, name, icon, summary, status, activatePageUrl, activateDescription, isRedirected,
                            permissions,
                        )
                    )
                }
                list
            } finally {
                statement.close()
            }
        }

        18 -> {
            val connection = p1 as SQLiteConnection
            (target as SearchPostDao).insertAdapter.insert(connection, extra as ArrayList<SearchPost>)
            Unit
        }

        // Tag 19 mirrors tag 15, but reads the _id column and builds SearchPost entries with the
        // SearchPostDao's converter.
        19 -> {
            val searchPostDao = extra as SearchPostDao
            val connection = p1 as SQLiteConnection
            val query = target as RoomRawQuery
            val statement = connection.prepare(query.sql)
            query.getBindingFunction().invoke(statement)
            try {
                val idIndex = getColumnIndexOrThrow(statement, "_id")
                val contentIndex = getColumnIndexOrThrow(statement, "content")
                val list = ArrayList<SearchPost>()
                while (statement.step()) {
                    // _id is narrowed from Long to Int in the same way as post_id under tag 15.
                    val id = statement.getLong(idIndex).toInt()
                    val content = statement.getText(contentIndex)
                    val post = (searchPostDao.postConverter.adapter as JsonAdapter<Post>).fromJson(content)
                        ?: throw IllegalArgumentException("Can't ORM the post, raw content: $content")
                    list.add(SearchPost(id, post))
                }
                list
            } finally {
                statement.close()
            }
        }

        20 -> {
            val connection = p1 as SQLiteConnection
            (target as ServiceDaoImpl).insertAdapter.insert(connection, extra as ArrayList<ServiceEntity>)
            Unit
        }

        // Tag 21 mirrors tag 17 column by column, but builds ServiceEntity and converts status
        // through ServiceDaoImpl.enabledStateFromString.
        21 -> {
            val serviceDao = extra as ServiceDaoImpl
            val connection = p1 as SQLiteConnection
            val query = target as RoomRawQuery
            val statement = connection.prepare(query.sql)
            query.getBindingFunction().invoke(statement)
            try {
                val uuidIndex = getColumnIndexOrThrow(statement, "uuid")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val summaryIndex = getColumnIndexOrThrow(statement, "summary")
                val statusIndex = getColumnIndexOrThrow(statement, "status")
                val activatePageUrlIndex = getColumnIndexOrThrow(statement, "activate_page_url")
                val activateDescriptionIndex = getColumnIndexOrThrow(statement, "activate_description")
                val isRedirectedIndex = getColumnIndexOrThrow(statement, "is_redirected")
                val permissionsIndex = getColumnIndexOrThrow(statement, "permissions")
                val list = ArrayList<ServiceEntity>()
                while (statement.step()) {
                    val uuid = statement.getText(uuidIndex)
                    val name = statement.getText(nameIndex)
                    val icon = statement.getText(iconIndex)
                    val summary = statement.getText(summaryIndex)
                    val status = serviceDao.enabledStateFromString(statement.getText(statusIndex))
                    val activatePageUrl =
                        if (statement.isNull(activatePageUrlIndex)) null else statement.getText(activatePageUrlIndex)
                    val activateDescription =
                        if (statement.isNull(activateDescriptionIndex)) null else statement.getText(activateDescriptionIndex)
                    val redirected =
                        if (statement.isNull(isRedirectedIndex)) null else statement.getLong(isRedirectedIndex).toInt()
                    // As in tag 17, a NULL flag stays null instead of becoming false.
                    val isRedirected = redirected?.let { it != 0 }
                    val permissions = VariantResources.permissionsFromJson(
                        if (statement.isNull(permissionsIndex)) null else statement.getText(permissionsIndex)
                    ) ?: throw IllegalStateException("Expected NON-NULL 'io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions', but it was NULL.")
                    list.add(
                        ServiceEntity(
                            uuid, name, icon, summary, status, activatePageUrl, activateDescription, isRedirected,
                            permissions,
                        )
                    )
                }
                list
            } finally {
                statement.close()
            }
        }

        // Tag 22 looks up one service detail by uuid. target is the uuid, extra the
        // ServiceDetailDao and p1 the connection. The SQL is fixed here rather than taken from a
        // RoomRawQuery.
        22 -> {
            val uuid = target as String
            val serviceDetailDao = extra as ServiceDetailDao
            val connection = p1 as SQLiteConnection
            val statement = connection.prepare("SELECT * FROM service_detail WHERE uuid = ?")
            try {
                // SQLite bind positions start at 1, so 1 is the single ? in the query.
                statement.bindText(1, uuid)
                val uuidIndex = getColumnIndexOrThrow(statement, "uuid")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val iconIndex = getColumnIndexOrThrow(statement, "icon")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                val statusIndex = getColumnIndexOrThrow(statement, "status")
                val activatePageUrlIndex = getColumnIndexOrThrow(statement, "activate_page_url")
                val activateDescriptionIndex = getColumnIndexOrThrow(statement, "activate_description")
                val isRedirectedIndex = getColumnIndexOrThrow(statement, "is_redirected")
                val thumbnailsIndex = getColumnIndexOrThrow(statement, "thumbnails")
                val imagesIndex = getColumnIndexOrThrow(statement, "images")
                val permissionsIndex = getColumnIndexOrThrow(statement, "permissions")
                val infoIndex = getColumnIndexOrThrow(statement, "info")
                val categoryIndex = getColumnIndexOrThrow(statement, "category")
                val languageIndex = getColumnIndexOrThrow(statement, "language")
                val privacyIndex = getColumnIndexOrThrow(statement, "privacy")
                val faqIndex = getColumnIndexOrThrow(statement, "faq")
                // Only the first row is read. If several rows share the uuid, the rest are
                // ignored, and no row returns null.
                if (statement.step()) {
                    val serviceUuid = statement.getText(uuidIndex)
                    val name = statement.getText(nameIndex)
                    val icon = statement.getText(iconIndex)
                    val description = statement.getText(descriptionIndex)
                    val status = serviceDetailDao.enabledStateFrom(statement.getText(statusIndex))
                    val activatePageUrl =
                        if (statement.isNull(activatePageUrlIndex)) null else statement.getText(activatePageUrlIndex)
                    val activateDescription =
                        if (statement.isNull(activateDescriptionIndex)) null else statement.getText(activateDescriptionIndex)
                    val redirected =
                        if (statement.isNull(isRedirectedIndex)) null else statement.getLong(isRedirectedIndex).toInt()
                    val isRedirected = redirected?.let { it != 0 }
                    // thumbnails and images must decode to lists. A NULL column, or a null result
                    // from listFromJson, throws IllegalStateException.
                    val thumbnails = VariantResources.listFromJson(
                        if (statement.isNull(thumbnailsIndex)) null else statement.getText(thumbnailsIndex)
                    ) ?: throw IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.")
                    val images = VariantResources.listFromJson(
                        if (statement.isNull(imagesIndex)) null else statement.getText(imagesIndex)
                    ) ?: throw IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.")
                    val permissions = VariantResources.permissionsFromJson(
                        if (statement.isNull(permissionsIndex)) null else statement.getText(permissionsIndex)
                    ) ?: throw IllegalStateException("Expected NON-NULL 'io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions', but it was NULL.")
                    val infoJson = if (statement.isNull(infoIndex)) null else statement.getText(infoIndex)
                    // A Moshi parse failure is printed and turned into null, so malformed info
                    // JSON ends in the same IllegalStateException as a NULL column.
                    val info = if (infoJson != null) {
                        try {
                            DalretiaMoshiProvider.moshi.adapter(NDServiceInfo::class.java).fromJson(infoJson)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        null
                    } ?: throw IllegalStateException("Expected NON-NULL 'io.mirilin.product.dalretia.services.store.model.v1.NDServiceInfo', but it was NULL.")
                    val categoryJson = if (statement.isNull(categoryIndex)) null else statement.getText(categoryIndex)
                    // category follows the same rule as info: NULL, a parse exception, or a null
                    // result all throw IllegalStateException.
                    val category = if (categoryJson != null) {
                        try {
                            DalretiaMoshiProvider.moshi.adapter(NDServiceCategory::class.java).fromJson(categoryJson)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        null
                    } ?: throw IllegalStateException("Expected NON-NULL 'io.mirilin.product.dalretia.services.store.model.v1.NDServiceCategory', but it was NULL.")
                    // language is read without a null check, unlike privacy and faq, which may be
                    // NULL.
                    val language = statement.getText(languageIndex)
                    val privacy = if (statement.isNull(privacyIndex)) null else statement.getText(privacyIndex)
                    val faq = if (statement.isNull(faqIndex)) null else statement.getText(faqIndex)
                    ServiceDetailEntity(
                        serviceUuid, name, icon, description, status, activatePageUrl, activateDescription,
                        isRedirected, thumbnails, images, permissions, info, category, language, privacy, faq,
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        // Tags 23, 24, 26 and 28 are more insert helpers: tags 23 and 26 insert one entity, and
        // tags 24 and 28 insert a list.
        23 -> {
            val connection = p1 as SQLiteConnection
            (target as ServiceDetailDao).insertAdapter.insert(connection, extra as ServiceDetailEntity)
            Unit
        }

        24 -> {
            val connection = p1 as SQLiteConnection
            val dao = target as VideoDao
            val videos = extra as List<VideoInfo>
            dao.insertAdapter.insert(connection, videos)
            Unit
        }

        // Tag 25 returns the camera's most recent video, ordered by upload_at from newest to
        // oldest and limited to one row, or null if the camera has none. target is the camera
        // uuid.
        25 -> {
            val cameraUuid = target as String
            val connection = p1 as SQLiteConnection
            val statement =
                connection.prepare("SELECT * FROM video WHERE camera_uuid = ? ORDER BY upload_at DESC LIMIT 1")
            try {
                statement.bindText(1, cameraUuid)
                val hostUuidIndex = getColumnIndexOrThrow(statement, "host_uuid")
                val cameraUuidIndex = getColumnIndexOrThrow(statement, "camera_uuid")
                val videoIdIndex = getColumnIndexOrThrow(statement, "video_id")
                val videoUrlIndex = getColumnIndexOrThrow(statement, "video_url")
                val thumbnailUrlIndex = getColumnIndexOrThrow(statement, "thumbnail_url")
                val uploadAtIndex = getColumnIndexOrThrow(statement, "upload_at")
                val triggerDeviceUuidIndex = getColumnIndexOrThrow(statement, "trigger_device_uuid")
                val triggerDeviceModelIndex = getColumnIndexOrThrow(statement, "trigger_device_model")
                val triggerDeviceNameIndex = getColumnIndexOrThrow(statement, "trigger_device_name")
                if (statement.step()) {
                    val hostUuid = statement.getText(hostUuidIndex)
                    val videoCameraUuid = statement.getText(cameraUuidIndex)
                    val videoId = statement.getText(videoIdIndex)
                    // video_url and thumbnail_url may be NULL and become null. The other text
                    // columns are read directly.
                    val videoUrl = if (statement.isNull(videoUrlIndex)) null else statement.getText(videoUrlIndex)
                    val thumbnailUrl =
                        if (statement.isNull(thumbnailUrlIndex)) null else statement.getText(thumbnailUrlIndex)
                    val uploadAt = statement.getLong(uploadAtIndex)
                    val triggerDeviceUuid = statement.getText(triggerDeviceUuidIndex)
                    // The stored text must exactly match a constant name of NDDeviceModel,
                    // otherwise valueOf throws and no VideoInfo is returned.
                    val triggerDeviceModel = NDDeviceModel.valueOf(statement.getText(triggerDeviceModelIndex))
                    val triggerDeviceName = statement.getText(triggerDeviceNameIndex)
                    VideoInfo(
                        hostUuid, videoCameraUuid, videoId, videoUrl, thumbnailUrl, uploadAt, triggerDeviceUuid,
                        triggerDeviceModel, triggerDeviceName,
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        26 -> {
            val connection = p1 as SQLiteConnection
            (target as AccountDao).insertAdapter.insert(connection, extra as AccountInfo)
            Unit
        }

        // Tag 27 returns the account whose email matches target, or null if none matches. Only the
        // first matching row is read.
        27 -> {
            val email = target as String
            val connection = p1 as SQLiteConnection
            val statement = connection.prepare("SELECT * FROM account WHERE email = ?")
            try {
                // The email is bound as a parameter, not joined into the SQL text.
                statement.bindText(1, email)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val emailIndex = getColumnIndexOrThrow(statement, "email")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val oauthTokenIndex = getColumnIndexOrThrow(statement, "oauth_token")
                val refreshTokenIndex = getColumnIndexOrThrow(statement, "refresh_token")
                val picIndex = getColumnIndexOrThrow(statement, "pic")
                val uuidIndex = getColumnIndexOrThrow(statement, "uuid")
                val gatewayHintIndex = getColumnIndexOrThrow(statement, "gateway_hint")
                val accessoryHintIndex = getColumnIndexOrThrow(statement, "accessory_hint")
                val providerIndex = getColumnIndexOrThrow(statement, "provider")
                val firstNameIndex = getColumnIndexOrThrow(statement, "first_name")
                val lastNameIndex = getColumnIndexOrThrow(statement, "last_name")
                val middleNameIndex = getColumnIndexOrThrow(statement, "middle_name")
                val firstNameKanaIndex = getColumnIndexOrThrow(statement, "first_name_kana")
                val lastNameKanaIndex = getColumnIndexOrThrow(statement, "last_name_kana")
                if (statement.step()) {
                    val id = statement.getText(idIndex)
                    val accountEmail = statement.getText(emailIndex)
                    val name = statement.getText(nameIndex)
                    val oauthToken = statement.getText(oauthTokenIndex)
                    val refreshToken = statement.getText(refreshTokenIndex)
                    val pic = if (statement.isNull(picIndex)) null else statement.getText(picIndex)
                    val uuid = statement.getText(uuidIndex)
                    // Each hint is narrowed to Int before the comparison with 0, so a stored
                    // 4294967296 becomes 0 and reads as false.
                    val gatewayHint = statement.getLong(gatewayHintIndex).toInt() != 0
                    val accessoryHint = statement.getLong(accessoryHintIndex).toInt() != 0
                    val providerRaw = if (statement.isNull(providerIndex)) null else statement.getText(providerIndex)
                    // Missing or unknown providers fall back to MiriLin
                    val provider = if (providerRaw == null) {
                        AuthProvider.MiriLin
                    } else {
                        AuthProvider.fromRawOrNull(providerRaw) ?: AuthProvider.MiriLin
                    }
                    // The name parts and kana fields may be NULL, and stay null in the
                    // AccountInfo.
                    val firstName = if (statement.isNull(firstNameIndex)) null else statement.getText(firstNameIndex)
                    val lastName = if (statement.isNull(lastNameIndex)) null else statement.getText(lastNameIndex)
                    val middleName = if (statement.isNull(middleNameIndex)) null else statement.getText(middleNameIndex)
                    val firstNameKana =
                        if (statement.isNull(firstNameKanaIndex)) null else statement.getText(firstNameKanaIndex)
                    val lastNameKana =
                        if (statement.isNull(lastNameKanaIndex)) null else statement.getText(lastNameKanaIndex)
                    AccountInfo(
                        id, accountEmail, name, oauthToken, refreshToken, pic, uuid, gatewayHint, accessoryHint,
                        provider, firstName, lastName, middleName, firstNameKana, lastNameKana,
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        28 -> {
            val connection = p1 as SQLiteConnection
            val dao = target as AccessoryDao
            val accessories = extra as List<AccessoryInfo>
            dao.insertAdapter.insert(connection, accessories)
            Unit
        }

        else -> {
            // Fallback for every tag not listed above: inserts the list in extra through the
            // EcButtonDao in target, on the connection in p1.
            val connection = p1 as SQLiteConnection
            val dao = target as EcButtonDao
            // The element type is left to the DAO's insert adapter
            val list = extra as ArrayList<Nothing>
            dao.insertAdapter.insert(connection, list)
            Unit
        }
    }
}
