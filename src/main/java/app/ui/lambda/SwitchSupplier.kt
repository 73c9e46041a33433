/*
 * Turns a stored target object and a case number into one deferred step: building a callback
 * holder, list differ, dialog table, validator list, live query, iterator, bitmap or link text, or
 * running a navigation or back action. The caller keeps the object as a DeviceMenuAction and calls
 * invoke later, so the work happens at call time rather than at construction. The case number
 * picks the branch, and the branch decides what type the target must be. Branches that only act
 * return Unit, while factory branches return the built object for the caller to cast.
 */
package app.ui.lambda

import adapterbase.ListState
import android.app.Application
import android.graphics.BitmapFactory
import androidx.biometric.BiometricManager
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.b
import androidx.room.d
import biometricnav.BiometricDoneDirections
import broute.ReportDialogCallback
import arrays.ArrayUtils
import detailadapter.DetailCallbackHolder
import callbacks.DeviceMenuAction
import image.ImageResource
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogMessage
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.ui.devicesettings.location.view.SetLocationFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdPurposeFragment
import io.mirilin.dalretia.ui.devicesetup.pwdwhitelist.PwdWhiteListFragment
import io.mirilin.dalretia.ui.devicesetup.ratoc_smalia.devicelist.SmaliaDeviceFragment
import io.mirilin.dalretia.ui.devicesetup.smartmetersetup.BrouteConfigFragment
import io.mirilin.dalretia.ui.devicesetup.wifiscan.ble.WiFiSettingBleFragment
import io.mirilin.dalretia.ui.main.account.EditProfileFragment
import io.mirilin.dalretia.ui.main.account.biometrics.SetBiometricFragment
import io.mirilin.dalretia.ui.main.home.entry.component.PowerReportPercentageItem
import io.mirilin.dalretia.ui.main.service.AllServiceFragment
import io.mirilin.dalretia.ui.main.service.MyServiceFragment
import io.mirilin.dalretia.ui.main.service.ServiceExploreFragment
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.dalretia.ui.main.service.detail.ServicePermissionFragment
import io.mirilin.dalretia.ui.powerreport.fragment.WeeklyPowerReportFragment
import io.mirilin.dalretia.ui.signin.entry.SigninEntryFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.ForgetPasswordFragment
import io.mirilin.dalretia.ui.signin.forgetpassword.VerificationCodeFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpFragment
import io.mirilin.dalretia.ui.signin.signup.SignUpNameFragment
import io.mirilin.dalretia.url.LinkPageURL
import java.util.Locale
import java.util.concurrent.Callable
import navigation.NavigationHelper
import cachedao.PostDao
import postdb.PostQueryLiveData
import postsource.PostDatabaseHolder
import postsource.SearchDatabaseHolder
import app.compat.PushWrapper
import pwdcallback.DialogActionListener
import pwdcallback.DialogCallback
import serviceadapter.CallbackHolder
import serviceadapter.ListenerHolder
import signupactions.FragmentDismissListener
import validation.RegexRule
import validation.TextRule
import validation.TextValidator
import wrapper.ActionWrapper

/**
 * Deferred action or factory; [caseIndex] selects what [invoke] does with [target].
 */
class SwitchSupplier(@JvmField val target: Any?, @JvmField val caseIndex: Int) : DeviceMenuAction {
    /**
     * Each branch casts target to the one type it needs, so a target that does not match the case
     * number fails with ClassCastException here rather than when the instance is built. Any
     * caseIndex outside 0 to 28, including a negative one, falls to the final else branch.
     */
    override fun invoke(): Any? {
        // Branches that only cause navigation or dialogs return this Unit, so every path of the
        // when expression still yields a value.
        val unit = Unit
        return when (caseIndex) {
            // Returns a new holder each call, with its callback wrapping the fragment under
            // wrapper case 2. Callers that cache the result share one wrapper, and callers that
            // re-invoke get a fresh one.
            0 -> (CallbackHolder().also {
                it.callback = PushWrapper(
                    (target as AllServiceFragment), 2
                )
            })

            // Same shape as case 0, but the fragment is wrapped by ActionWrapper instead of
            // PushWrapper, with the same wrapper case 2.
            1 -> (CallbackHolder().also {
                it.callback = ActionWrapper(
                    (target as MyServiceFragment), 2
                )
            })

            // Only the field name (listener) and the wrapper case number (3) differ from case 0.
            2 -> ((ListenerHolder().also {
                it.listener =
                    PushWrapper((target as ServiceExploreFragment), 3)
            }))

            // One object fills both roles of the differ: it receives the list updates and supplies
            // the item diff callback, so it must provide both.
            3 -> {
                val listState = target as ListState<*, *>
                // A new differ is created on every invoke. Invoking twice gives two differs that
                // do not share the current list.
                AsyncListDiffer(listState, listState.diffCallback)
            }

            // Wraps the detail fragment with ActionWrapper case 4 inside a detail-specific holder
            // type.
            4 -> ((DetailCallbackHolder().also {
                it.listener = ActionWrapper(
                    (target as ServiceDetailFragment), 4
                )
            }))

            // When the fragment is detached, activity is null and nothing happens, but Unit is
            // still returned.
            5 -> {
                (target as ServicePermissionFragment).activity?.onBackPressed()
                unit
            }

            // Builds a table from HTTP-like status code to dialog setup. Each key is repeated as
            // the config's first argument, so a lookup by code yields a dialog carrying that same
            // code. Each key needs the same number in both places.
            6 -> {
                val fragment = target as PwdPurposeFragment
                // The 403 and 409 entries differ only in the callback cases they wire (6, 7, 8
                // versus 9, 10, 0), so each button press reaches a distinct case of DialogCallback
                // on this fragment. The 504 entry uses the horizontal layout and leaves the second
                // button null, giving a single cancel button.
                mapOf(
                    (403) to DialogConfig(
                        403,
                        NDDialog.Type.VERTICAL_ACTION,
                        null,
                        fragment.getString(R.string.device_id_error_title),
                        fragment.getString(R.string.supplier_id_error_desc)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) }
                            .apply { onClick = DialogCallback(fragment, 6) },
                        fragment.getString(R.string.switch_supplier).let { DialogButton(it, null) }
                            .apply { onClick = DialogCallback(fragment, 7) },
                        null,
                        false,
                        false,
                        null,
                        null,
                        DialogCallback(fragment, 8)
                    ),
                    (409) to DialogConfig(
                        409,
                        NDDialog.Type.VERTICAL_ACTION,
                        null,
                        fragment.getString(R.string.device_id_error_title),
                        fragment.getString(R.string.supplier_id_error_desc)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) }
                            .apply { onClick = DialogCallback(fragment, 9) },
                        fragment.getString(R.string.switch_supplier).let { DialogButton(it, null) }
                            .apply { onClick = DialogCallback(fragment, 10) },
                        null,
                        false,
                        false,
                        null,
                        null,
                        DialogCallback(fragment, 0)
                    ),
                    (504) to DialogConfig(
                        504,
                        NDDialog.Type.HORIZONTAL_ACTION,
                        null,
                        fragment.getString(R.string.smile_eg_maintenance_title),
                        fragment.getString(R.string.smile_maintenance_desc)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) }
                            .apply { onClick = DialogCallback(fragment, 1) },
                        null,
                        null,
                        false,
                        false,
                        null,
                        null,
                        DialogCallback(fragment, 2)
                    )
                )
            }

            // Mirrors case 6 for a different fragment, wired through DialogActionListener. Here
            // the cases are 9, 10, 0 for 403, then 1, 2, 3 for 409, then 4, 5 for 504. Changing a
            // number redirects that button to another branch of the listener.
            7 -> {
                val fragment = target as PwdWhiteListFragment
                mapOf(
                    (403) to DialogConfig(
                        403,
                        NDDialog.Type.VERTICAL_ACTION,
                        null,
                        fragment.getString(R.string.device_id_error_title),
                        fragment.getString(R.string.supplier_id_error_desc)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) }
                            .apply { onClick = DialogActionListener(fragment, 9) },
                        fragment.getString(R.string.switch_supplier).let { DialogButton(it, null) }
                            .apply { onClick = DialogActionListener(fragment, 10) },
                        null,
                        false,
                        false,
                        null,
                        null,
                        DialogActionListener(fragment, 0)
                    ),
                    (409) to DialogConfig(
                        409,
                        NDDialog.Type.VERTICAL_ACTION,
                        null,
                        fragment.getString(R.string.device_id_error_title),
                        fragment.getString(R.string.supplier_id_error_desc)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) }
                            .apply { onClick = DialogActionListener(fragment, 1) },
                        fragment.getString(R.string.switch_supplier).let { DialogButton(it, null) }
                            .apply { onClick = DialogActionListener(fragment, 2) },
                        null,
                        false,
                        false,
                        null,
                        null,
                        DialogActionListener(fragment, 3)
                    ),
                    (504) to DialogConfig(
                        504,
                        NDDialog.Type.HORIZONTAL_ACTION,
                        null,
                        fragment.getString(R.string.smile_eg_maintenance_title),
                        fragment.getString(R.string.smile_maintenance_desc)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) }
                            .apply { onClick = DialogActionListener(fragment, 4) },
                        null,
                        null,
                        false,
                        false,
                        null,
                        null,
                        DialogActionListener(fragment, 5)
                    )
                )
            }

            // Pairing navigation: the label text is passed under the bundle key "name". The
            // destination must read that same key to show it.
            8 -> {
                val fragment = target as SmaliaDeviceFragment
                val controller = fragment.findNavController()
                val name = fragment.getString(R.string.now_pairing_ratoc_label)
                // Both the origin destination id and the action id are passed to navigateFrom. The
                // action is tied to that origin destination.
                NavigationHelper.navigateFrom(
                    controller,
                    R.id.meterLinkFragment,
                    R.id.action_refrectorFound,
                    bundleOf("name" to name)
                )
                unit
            }

            // Collects the seven percentage bars in display order, progressbar1 first. Index i of
            // the returned list refers to bar i+1, so callers that pair the list with data by
            // position depend on this order.
            9 -> {
                val binding = (target as WeeklyPowerReportFragment).binding
                ArrayUtils.listOf(
                    arrayOf<PowerReportPercentageItem>(
                        binding.progressbar1,
                        binding.progressbar2,
                        binding.progressbar3,
                        binding.progressbar4,
                        binding.progressbar5,
                        binding.progressbar6,
                        binding.progressbar7
                    )
                )
            }

            // Live query over every row of home_post. The table array names the same table the SQL
            // reads, and the two must be kept in step if the query changes.
            10 -> {
                // The holder's dao is cast down to PostDao here. Case 11 uses its dao without a
                // cast.
                val dao = (target as PostDatabaseHolder).dao as PostDao
                // The trailing 0 here and 1 in case 11 are the only values, besides the table,
                // that tell the two queries apart.
                PostQueryLiveData(
                    RoomRawQuery("SELECT * FROM home_post"),
                    dao,
                    dao.database,
                    arrayOf("home_post"),
                    0
                )
            }

            // Same construction as case 10 for search_post, with 1 as the final argument.
            11 -> {
                val dao = (target as SearchDatabaseHolder).dao
                PostQueryLiveData(
                    RoomRawQuery("SELECT * FROM search_post"),
                    dao,
                    dao.database,
                    arrayOf("search_post"),
                    1
                )
            }

            // Back handling depends on which graph hosts the fragment. Inside the broute graph the
            // activity handles the back press. Elsewhere the fragment's own navigateBack runs.
            12 -> {
                val fragment = target as SetLocationFragment
                if (fragment.findNavController().graph.id == R.id.brouteNavGraph) {
                    fragment.activity?.onBackPressed()
                } else fragment.navigateBack()
                unit
            }

            // Dialog table for the broute configuration screen. The 403 cancel button has no click
            // handler, while its switch button uses ReportDialogCallback case 0. The 409 entry has
            // its own title and message strings and a single cancel button wired to case 1.
            // Neither entry sets the final callback argument, unlike cases 6 and 7.
            13 -> {
                val fragment = target as BrouteConfigFragment
                mapOf(
                    (403) to DialogConfig(
                        403,
                        NDDialog.Type.HORIZONTAL_ACTION,
                        null,
                        fragment.getString(R.string.device_id_error_title),
                        fragment.getString(R.string.supplier_id_error_desc)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) },
                        fragment.getString(R.string.switch_supplier).let { DialogButton(it, null) }
                            .apply { onClick = ReportDialogCallback(fragment, 0) },
                        null,
                        false,
                        false,
                        null,
                        null,
                        null
                    ),
                    (409) to DialogConfig(
                        409,
                        NDDialog.Type.HORIZONTAL_ACTION,
                        null,
                        fragment.getString(R.string.invalid_config_dialog_title),
                        fragment.getString(R.string.invalid_config_dialog_message)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) }
                            .apply { onClick = ReportDialogCallback(fragment, 1) },
                        null,
                        null,
                        false,
                        false,
                        null,
                        null,
                        null
                    )
                )
            }

            // Navigation is requested first, and the hosting activity is finished straight after.
            // Swapping the two lines would call findNavController on a fragment whose activity is
            // already finishing.
            14 -> {
                val fragment = target as SigninEntryFragment
                NavigationHelper.navigate(
                    fragment.findNavController(),
                    ActionOnlyNavDirections(R.id.action_signinEntry_to_biometricsSetup)
                )
                fragment.requireActivity().finish()
                unit
            }

            // The target must be an Array<Any?>, not a primitive array. An IntArray fails this
            // cast.
            15 -> ((target as Array<Any?>).iterator())
            // Accepts any Iterable, such as a List or Set. The iterator's order is whatever the
            // collection defines.
            16 -> ((target as Iterable<*>).iterator())
            // Single email field rule: the localized address_email string with rule argument 1.
            // Case 21 builds the same list for the sign-up screen.
            17 -> ArrayUtils.listOf(
                arrayOf(
                    TextRule(
                        (target as ForgetPasswordFragment).getString(R.string.address_email),
                        1
                    )
                )
            )

            // Shows a confirmation dialog with id 0 whose only button is cancel with no click
            // handler. Any dismissal behaviour comes from the dialog itself, not from this code.
            18 -> {
                val fragment = target as VerificationCodeFragment
                fragment.showDialog(
                    DialogConfig(
                        0,
                        NDDialog.Type.VERTICAL_ACTION,
                        null,
                        fragment.getString(R.string.done),
                        fragment.getString(R.string.request_code_sent)
                            .let { DialogMessage(it) },
                        fragment.getString(R.string.cancel).let { DialogButton(it, null) },
                        null,
                        null,
                        false,
                        false,
                        null,
                        null,
                        null
                    )
                )
                unit
            }

            // Here the target is the Application, so the strings resolve without a fragment. The
            // first pattern requires a first character that is not whitespace. Its class
            // [\w\d\s\S] matches any character, so the rest of the input is not constrained. For
            // example, "a b" passes and " ab" does not. The TextRule follows in second place.
            19 -> {
                val context = target as Application
                ArrayUtils.listOf(
                    arrayOf<TextValidator>(
                        RegexRule(
                            context.getString(R.string.address_email),
                            "^\\S[\\w\\d\\s\\S]{0,}$"
                        ),
                        TextRule(context.getString(R.string.address_email), 1)
                    )
                )
            }

            // Decodes the drawable named by the resource id against the given Resources. The
            // bitmap is decoded again on each invoke.
            20 -> {
                val image = target as ImageResource
                BitmapFactory.decodeResource(image.resources, image.resId)
            }

            // The same one-rule email list as case 17, here read from the sign-up fragment.
            21 -> ArrayUtils.listOf(arrayOf(TextRule((target as SignUpFragment).getString(R.string.address_email), 1)))
            // Picks the next step after name entry from strong biometric support. If the fragment
            // has no context, none of the branches run and only Unit is returned.
            22 -> {
                val fragment = target as SignUpNameFragment
                val context = fragment.context
                if (context != null) {
                    val biometricManager = BiometricManager.from(context)
                    // Three outcomes. If strong biometrics are usable, it goes to biometric setup.
                    // If the hardware is there but nothing is enrolled, it shows a failure dialog.
                    // Any other result, such as no hardware, goes straight to the main activity.
                    when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                        BiometricManager.BIOMETRIC_SUCCESS -> {
                            NavigationHelper.navigate(
                                fragment.findNavController(),
                                ActionOnlyNavDirections(R.id.action_signUpName_to_biometricsSetup)
                            )
                        }

                        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                            val title = fragment.getString(R.string.action_failed)
                            val message = fragment.getString(R.string.set_biometric_cancel)
                            val button = fragment.getString(R.string.cancel).let { DialogButton(it, null) }
                            // The dialog's only button goes to the fragment's dismiss handling
                            // with case 1. The alert itself is shown with id 0.
                            button.onClick = FragmentDismissListener(fragment, 1)
                            fragment.showAlertDialog(0, title, message, button)
                        }

                        else -> {
                            // Navigation happens before finish, so the main activity is started
                            // before this one closes. A detached fragment skips the finish call.
                            fragment.findNavController().navigate(R.id.action_signUpName_to_mainActivity)
                            fragment.activity?.finish()
                        }
                    }
                }
                unit
            }

            // Three message rules that share one string. The first pattern needs at least one
            // character. The second needs the text to begin with printable ASCII, codes 0x20
            // through 0x7E. The third needs 8 to 63 characters. A 7-character entry fails only the
            // third rule.
            23 -> {
                val fragment = target as WiFiSettingBleFragment
                ArrayUtils.listOf(
                    arrayOf(
                        RegexRule(fragment.getString(R.string.support_arabic_desc), "^.{1,}$"),
                        RegexRule(fragment.getString(R.string.support_arabic_desc), "^[\\x20-\\x7E]+"),
                        RegexRule(fragment.getString(R.string.support_arabic_desc), "^.{8,63}$")
                    )
                )
            }

            // Maps a link kind to the text to open. The two named constants get fixed values, and
            // every other constant gets a page URL built from its position in the enum.
            24 -> {
                val url = target as LinkPageURL
                when (url) {
                    LinkPageURL.CONTACT_EMAIL -> "contact@vendor.example"
                    LinkPageURL.PRODUCT_HOME_PAGE -> LinkPageURL.PRODUCT_HOME_PAGE.URL
                    else -> {
                        // The page id is the enum ordinal, so reordering or inserting LinkPageURL
                        // constants changes the id sent for existing links. For example, with a
                        // default locale of Japanese in Japan and ordinal 3, the query carries
                        // pageId=3 and lang=ja_JP.
                        val ordinal = url.ordinal
                        // The country part comes from the default locale, not the app's resources.
                        // A locale with no country gives a value ending in an underscore, such as
                        // "ja_".
                        val locale = Locale.getDefault()
                        "https://api.vendor.example/api/v1/pages?pageId=$ordinal&lang=${locale.language}_${locale.country}&pkgName=com.example.app"
                    }
                }
            }

            25 -> {
                // The profile opens at this screen: with nothing to go up to, its back leaves the profile.
                if (!(target as EditProfileFragment).findNavController()
                    .navigateUp()) target.activity?.finish()
                unit
            }

            // finishAffinity closes this activity and every activity below it in the same task
            // that shares its affinity. The navigation to the done screen must therefore start a
            // screen that survives outside them.
            26 -> {
                val fragment = target as SetBiometricFragment
                NavigationHelper.navigate(fragment.findNavController(), BiometricDoneDirections())
                fragment.requireActivity().finishAffinity()
                unit
            }

            // Cases 27 and 28 only cast the target, to Runnable or Callable, before passing it on
            // to RoomDatabase.
            27 -> (RoomDatabase.d((target as Runnable)))
            // Whatever RoomDatabase.b returns is handed back unchanged to the caller of invoke.
            28 -> (RoomDatabase.b((target as Callable<*>)))
            else -> ((target as SharedSQLiteStatement).acquire())
        }
    }

}
