/*
 * Collects unrelated helpers behind an abstract class. The instance side forwards one buildClient
 * overload to another, and the companion object holds stateless functions for accessory
 * association dispatch, Android UI and settings tasks, reflection-style type construction, binary
 * stream parsing and connectivity checks. The helpers share no state, and each takes what it needs
 * as arguments. createStarProjectedType builds on createSimpleType, and findDeclaredScope and
 * wrapMap call themselves; the rest stand alone.
 */
package app.devicesupport

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import api.Client
import api.ConnectionCallbacks
import api.ConnectionFailedListener
import association.AccessoryAssociator
import builtins.BuiltInTypes
import calls.Caller
import client.ClientSettings
import collections.DefaultMap
import declarations.CallableDeclaration
import declarations.ClassDeclaration
import declarations.TypeParameter
import extractor.SeekPoints
import extras.DialogExtra
import functions.DefaultValueProvider
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.architecture.util.ConnectivityUtil.Type
import io.mirilin.dalretia.ui.devicesettings.pwdchannels.data.ChannelCategory
import io.mirilin.product.dalretia.services.device.model.v1.accessory.NDAccessoryAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.NDBleAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.motion.NDMotionAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.thermo.NDThermoAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon.NDAirConAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.ecocute.NDEcocuteAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.evcharger.NDEVChargerAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.fuelcell.NDFuelCellAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.pwdboard.NDPWDBoardAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.solarpower.NDSolarPowerAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus.NDModbusRTUAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus.NDModbusTCPAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.cam.NDCamAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smartmeter.NDSmartMeterAssociationConfig
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import kotlin.reflect.KVariance
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.types.G_2
import kotlin.reflect.jvm.internal.impl.types.I_2
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.x_2
import listeners.ConnectionListener
import media.ByteReader
import metadata.BinaryVersion
import options.ClientOptions
import params.ValueParameter
import reflection.Classifier
import reflection.TypeProjection
import resolve.DescriptorKinds
import runtime.DescriptorClassifier
import runtime.ReflectType
import scopes.DeclaredScope
import tree.Hierarchy

/**
 * The ConnectionListener overload of buildClient throws unless a subclass overrides it, so the
 * adapting overload only works on subclasses that do.
 */
abstract class AppUtils {

    open fun buildClient(context: Context, looper: Looper, settings: ClientSettings, options: ClientOptions?, callbacks: ConnectionListener, failedListener: ConnectionListener): Client {
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    /**
     * Casts options and both listeners to the types the other overload takes, then forwards to it.
     * A null options passes through. A non-null options that is not a ClientOptions, or listeners
     * that are not ConnectionListener, throw ClassCastException before the call.
     */
    open fun buildClient(context: Context, looper: Looper, settings: ClientSettings, options: Any?, callbacks: ConnectionCallbacks, failedListener: ConnectionFailedListener): Client {
        return buildClient(context, looper, settings, options as ClientOptions?, callbacks as ConnectionListener, failedListener as ConnectionListener)
    }

    companion object {

        /**
         * Picks the associator method from the runtime subtype of config and returns its result
         * untyped. The branches are tested in order, so if one listed config type is a subtype of
         * another, the one listed first wins. Any config type not listed throws
         * IllegalArgumentException.
         */
        suspend fun associateAccessory(associator: AccessoryAssociator, config: NDAccessoryAssociationConfig): Any? {
            return when (config) {
                is NDMotionAssociationConfig -> associator.associateMotionDevice(config)
                is NDThermoAssociationConfig -> associator.associateThermoDevice(config)
                is NDSmartMeterAssociationConfig -> associator.associateSmartMeterDevice(config)
                is NDSolarPowerAssociationConfig -> associator.associateSolarPowerDevice(config)
                is NDStgBatteryAssociationConfig -> associator.associateStgBatteryDevice(config)
                is NDPWDBoardAssociationConfig -> associator.associatePWDBoardDevice(config)
                is NDBleAssociationConfig -> associator.associateBleDevice(config)
                is NDEcocuteAssociationConfig -> associator.associateEcocuteDevice(config)
                is NDEVChargerAssociationConfig -> associator.associateEVChargerDevice(config)
                is NDFuelCellAssociationConfig -> associator.associateFuelCellDevice(config)
                is NDAirConAssociationConfig -> associator.associateAirConDevice(config)
                is NDCamAssociationConfig -> associator.associateCamDevice(config)

                is NDModbusRTUAssociationConfig -> associator.associateModbusRTUDevice(config)
                is NDModbusTCPAssociationConfig -> associator.associateModbusTCPDevice(config)
                else -> throw IllegalArgumentException("un-support config case")
            }
        }

        /**
         * Writes s only while the edit text lacks focus, so a programmatic update does not
         * overwrite what the user is typing. A null s is handed straight to setText.
         */
        fun setTextIfNotFocused(input: TextInput, s: String?) {
            if (!input.getEditText_2().isFocused()) {
                input.getEditText_2().setText(s)
            }
        }

        /**
         * Returns a localized label for each category. The when has no else branch, so a new
         * ChannelCategory value needs a branch here or this stops compiling.
         */
        fun getCategoryLabel(cat: ChannelCategory, context: Context): String {
            return when (cat) {
                ChannelCategory.AirCon -> context.getString(R.string.channel_category_aircon)
                ChannelCategory.EcoCute -> context.getString(R.string.channel_category_ecocute)
                ChannelCategory.EVMonoCharger -> context.getString(R.string.channel_category_ev_charger)
                ChannelCategory.Others -> context.getString(R.string.all_other)
            }
        }

        /**
         * Compares the arity reported by DialogExtra.arity with the array length and throws
         * IllegalArgumentException on any mismatch. For example, arity 2 with three args gives
         * "Callable expects 2 arguments, but 3 were provided."
         */
        fun checkArgumentCount(descriptor: Caller, args: Array<Any?>) {
            val expectedArgsSize = DialogExtra.arity(descriptor)
            val actualSize = args.size
            if (expectedArgsSize != actualSize) {
                throw IllegalArgumentException(
                    "Callable expects " +
                            DialogExtra.arity(descriptor) +
                            " arguments, but " +
                            args.size +
                            " were provided."
                )
            }
        }

        /**
         * Merges child hierarchies looked up by id, either into the given parent or into a new
         * container. If both inputs are null, the result is null. For example, a null parent with
         * ids ["a", "b"] yields a new Hierarchy holding a's and b's hierarchies in that order. An
         * id missing from the map adds null.
         */
        fun mergeChildrenByIds(parentHierarchy: Hierarchy?, childrenIds: Array<String>?, childrenHierarchyMap: Map<String, Hierarchy?>): Hierarchy? {
            if (parentHierarchy == null && childrenIds == null) return null
            // one child case
            if (parentHierarchy == null && childrenIds != null && childrenIds.size == 1) {
                // Returns the child's own hierarchy rather than a wrapper. This is null if the id
                // is not in the map.
                return childrenHierarchyMap[childrenIds[0]]
            }
            // multiple children case
            if (parentHierarchy == null && childrenIds != null && childrenIds.size > 1) {
                // A fresh container collects the children in id order.
                val newHierarchy = Hierarchy()
                for (childId in childrenIds) {
                    newHierarchy.add(childrenHierarchyMap[childId])
                }
                return newHierarchy
            }

            // From here on, the parent is changed in place and returned, so any caller holding the
            // same instance sees the added children. The single-child and multi-child branches end
            // in the same state.
            if (parentHierarchy != null && childrenIds != null && childrenIds.size == 1) {
                parentHierarchy.add(childrenHierarchyMap[childrenIds[0]])
                return parentHierarchy
            }
            if (parentHierarchy != null && childrenIds != null && childrenIds.size > 1) {
                for (childId in childrenIds) {
                    parentHierarchy.add(childrenHierarchyMap[childId])
                }
                return parentHierarchy
            }
            // Reached when childrenIds is null or empty. A non-null parent comes back unchanged,
            // and a null parent with an empty array gives null.
            return parentHierarchy
        }

        /**
         * Opens the system notification settings for this app, and the result comes back to the
         * fragment with requestCode. From API 26 the package goes in EXTRA_APP_PACKAGE; older
         * versions get the "app_package" and "app_uid" extras instead. Any exception is printed
         * and swallowed, including requireContext on a detached fragment or no activity to handle
         * the intent, so callers get no signal of failure.
         */
        fun openNotificationSettings(fragment: Fragment, requestCode: Int) {
            try {
                val packageName: String = fragment.requireContext().getPackageName()
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                } else {
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", fragment.requireContext().getApplicationInfo().uid)
                }
                fragment.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Makes a new ValueParameter owned by overridden for each pair of new type and old
         * parameter. The index, annotations, name, default-value flag, crossinline and noinline
         * flags and source come from the old parameter; the type comes from more. zip stops at the
         * shorter list, so 3 types and 2 old parameters give 2 results. Each element of more must
         * be an x_2 and each old parameter a ValueParameter, or the casts throw
         * ClassCastException.
         */
        fun copyParametersWithSubstitution(
            more: List<Any?>,
            oldValueParameters: Collection<Any?>,
            overridden: CallableDeclaration
        ): ArrayList<ValueParameter> {
            more.size
            oldValueParameters.size

            // pairs each new type with the parameter it replaces
            return more.zip(oldValueParameters).mapTo(ArrayList()) { (newType, subSymbol) ->
                val newValueParameterType = newType as x_2

                val symbol = subSymbol as ValueParameter
                // The second constructor argument is null. A vararg element type is worked out
                // from overridden and the new type only when the old parameter had one; otherwise
                // it stays null.
                val copy = ValueParameter(
                    overridden,
                    null,
                    symbol.index,
                    symbol.annotations,
                    symbol.name,
                    newValueParameterType,
                    symbol.declaresDefaultValue(),
                    symbol.isCrossinline,
                    symbol.isNoinline,
                    if (symbol.varargElementType != null) kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.a_2.j(
                        overridden
                    ).h().f(newValueParameterType) else null,
                    symbol.source
                )
                copy
            }
        }

        /**
         * Builds a ReflectType from a classifier and type projections. The classifier must be a
         * DescriptorClassifier, and the argument count must equal the class's declared type
         * parameters. For example, a class with two parameters given one argument throws
         * IllegalArgumentException reporting 2 and 1. The defaults give a non-nullable type with
         * no arguments, which only passes the count check for classes without type parameters.
         */
        fun createSimpleType(classifier: Classifier, arguments: List<*> = emptyList<Any?>(), isMarkedNullable: Boolean = false): ReflectType {
            val annotations = emptyList<Annotation>()
            // Any other classifier, or a null descriptor, throws KotlinReflectionInternalError
            // with the classifier and its runtime class in the message.
            val jClass = (classifier as? DescriptorClassifier)?.descriptor() ?: throw kotlin.reflect.jvm.internal.KotlinReflectionInternalError(
                "Cannot create type for an unsupported classifier: $classifier (${classifier.javaClass})")

            val typeConstructor =
                jClass.getTypeConstructor()
            val parameters = typeConstructor.getParameters()

            if (parameters.size != arguments.size) {
                throw IllegalArgumentException(
                    "Class declares ${parameters.size} type parameters, but ${arguments.size} were provided."
                )
            }

            val attributes =
                if (annotations.isEmpty()) I_2.h else I_2.h

            // Each element of arguments must be a TypeProjection. The index is kept so that a star
            // projection can be tied to the declared parameter in the same position.
            val typeArguments = arguments.mapIndexed { index, typeProjection ->
                val kTypeProjection = typeProjection as TypeProjection
                val type = kTypeProjection.type
                val kotlinType = type?.kotlinType
                // a missing variance stands for a star projection of the declared parameter
                when (kTypeProjection.variance) {
                    null -> G_2(parameters[index] as TypeParameter)
                    // Non-star projections need a type. A projection with a variance but no type
                    // throws NullPointerException at the !!.
                    KVariance.INVARIANT ->
                        G_2(kotlinType!!, Variance.INVARIANT)
                    KVariance.IN ->
                        G_2(kotlinType!!, Variance.IN_VARIANCE)
                    KVariance.OUT ->
                        G_2(kotlinType!!, Variance.OUT_VARIANCE)
                }
            }

            val simpleType =
                kotlin.reflect.jvm.internal.impl.types.c.u(
                    typeArguments, attributes, typeConstructor,
                    isMarkedNullable)
            return ReflectType(simpleType, null)
        }

        /**
         * Runs the same classifier check as createSimpleType, then passes one star projection per
         * declared type parameter, so the count check there passes. For example, a class with
         * parameters K and V becomes its type with two star arguments.
         */
        fun createStarProjectedType(classifier: Classifier): ReflectType {
            val jClass = (classifier as? DescriptorClassifier)?.descriptor() ?: throw kotlin.reflect.jvm.internal.KotlinReflectionInternalError(
                "Cannot create type for an unsupported classifier: $classifier (${classifier.javaClass})")
            val parameters = jClass.getTypeConstructor().getParameters()

            // With no type parameters, the plain non-nullable type is built from the defaults.
            if (parameters.isEmpty()) {
                return createSimpleType(classifier)
            }
            return createSimpleType(classifier,
                parameters.map {
                    TypeProjection.star
                }
            )
        }

        /**
         * Walks up the supertype chain. At each level it drops supertypes that BuiltInTypes.isAny
         * accepts and takes the first remaining one whose descriptor is a class or enum class. It
         * returns that class's member scope if it is a DeclaredScope; otherwise it repeats from
         * that class. It returns null once a level has no such supertype, for example when only
         * Any or interfaces remain.
         */
        fun findDeclaredScope(classDescriptor: ClassDeclaration): DeclaredScope? {
            // first supertype that is a class or enum class
            val maybeClassDescriptor = classDescriptor.getDefaultType()
                .u()
                .j()
                .asSequence()
                .filter {
                    !BuiltInTypes.isAny(it)
                }
                .map { it.u().i() }
                .firstOrNull {
                    DescriptorKinds.isKind(it, ClassKind.CLASS) ||
                            DescriptorKinds.isKind(it, ClassKind.ENUM_CLASS)
                } ?: return null

            // The found descriptor is cast to ClassDeclaration. The recursion goes one level
            // deeper for each superclass whose member scope is not a DeclaredScope.
            val it = maybeClassDescriptor as ClassDeclaration
            return (it.getMemberScope() as? DeclaredScope) ?: findDeclaredScope(it)
        }

        /**
         * Reads a big-endian int count, then that many big-endian ints, and passes them as the
         * version components. A count of zero or less gives an empty array, because 1..length is
         * then empty. A stream that ends early throws EOFException, which is an IOException.
         */
        @Throws(IOException::class)
        fun readIntArrayFromStream(stream: InputStream): BinaryVersion {
            val dataInputStream = DataInputStream(stream)
            val length = dataInputStream.readInt()
            return BinaryVersion(
                *(1..length).map {
                    dataInputStream.readInt()
                }.toIntArray()
            )
        }

        /**
         * The first byte is the least significant, so bytes 0x01, 0x02 give 0x0201 = 513. Masking
         * with 0xFF stops negative bytes from sign-extending into the higher bits. An empty array
         * gives 0. From the fifth byte on, the shift reaches 32; Int shl uses only the low five
         * bits of the count, so that byte is ORed back into the lowest bits.
         */
        fun bytesToIntLittleEndian(bytes: ByteArray): Int {
            var value = 0
            var shift = 0

            for (byte in bytes) {
                value = value or ((byte.toInt() and 0xFF) shl shift)  // Combine bits sequentially
                shift += 8
            }

            return value
        }

        /**
         * Skips one byte and reads the table length. It then reads up to entryCount / 18 entries
         * of offset and duration into parallel arrays and finally moves the reader to the end of
         * the table.
         */
        fun parseSampleTable(atomData: ByteReader): SeekPoints {
            atomData.skipBytes(1)
            val entryCount: Int = atomData.readLength()
            // The end is recorded before any entry is read, so the final skip can be worked out
            // however far the loop got.
            val endPosition: Long = atomData.position.toLong() + entryCount
            // each entry takes 18 bytes: two longs and two skipped bytes
            val chunkCount = entryCount / 18
            var offsets =
                LongArray(chunkCount)
            var durationsUs =
                LongArray(chunkCount)
            for (i in 0 until chunkCount) {
                val chunkOffset: Long = atomData.readLong()
                // An offset of -1 ends the table early. Both arrays are cut to the i entries
                // already read, so they keep equal lengths. The duration and the padding of that
                // entry are not read.
                if (chunkOffset == -1L) {
                    offsets = Arrays.copyOf(offsets, i)
                    durationsUs = Arrays.copyOf(durationsUs, i)
                    break
                }
                offsets[i] = chunkOffset
                durationsUs[i] = atomData.readLong()
                atomData.skipBytes(2)
            }

            // Skips whatever is left up to endPosition, so the reader lands just past the table
            // even after an early stop. For example, length 54 gives 3 entries. If the second
            // offset is -1, 26 bytes have been read and 28 are skipped. A length of 40 reads 2
            // entries, or 36 bytes, and skips the 4 bytes left over.
            atomData.skipBytes(
                (endPosition - atomData.position).toInt()
            )
            return SeekPoints(19, offsets, durationsUs)
        }

        /**
         * Unwraps any nesting of DefaultMap down to the innermost map and wraps that once with the
         * new provider, so the old provider is replaced rather than layered. For example,
         * DefaultMap(DefaultMap(m, p1), p2) with provider p3 becomes DefaultMap(m, p3).
         */
        fun wrapMap(map: Map<*, *>, provider: DefaultValueProvider): Map<*, *> {
            return if(map is DefaultMap<*,*>) {
                val originalMap = map.map
                wrapMap(originalMap as Map<*, *>, provider)
            }else {
                DefaultMap(map, provider)
            }
        }
        /**
         * For WIFI and MOBILE, checks whether any known network has that transport, not only the
         * active one. Every other Type checks whether the active network uses Wi-Fi or cellular. A
         * missing ConnectivityManager, no active network or null capabilities all count as not
         * connected.
         */
        fun isNetworkTypeConnected(context: Context, type: Type): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as? ConnectivityManager

            return when (type) {
                Type.WIFI, Type.MOBILE -> {
                    // hasTransport reports only the transport type, not whether the network has
                    // validated internet access.
                    val allNetworks = connectivityManager?.allNetworks ?: return false
                    val transportType = if (type == Type.WIFI) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR

                    allNetworks.any { network ->
                        val capabilities = connectivityManager.getNetworkCapabilities(network)
                        capabilities?.hasTransport(transportType) == true
                    }
                }
                else -> {
                    val activeNetwork = connectivityManager?.activeNetwork ?: return false
                    val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                }
            }
        }

    }
}
