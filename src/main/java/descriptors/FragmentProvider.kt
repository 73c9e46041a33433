package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

/** kotlin-reflect's provider of a package's fragments. */
typealias FragmentProvider = kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider

/** The provider's fragments of the package. */
fun packageFragments(provider: FragmentProvider, fqName: FqName): List<PackageFragmentDescriptor> =
    kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderKt.packageFragments(provider, fqName)
