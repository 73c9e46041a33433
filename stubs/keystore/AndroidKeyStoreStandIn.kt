/*
 * Keys live only in this provider's map, so they are lost with the object, unlike the device
 * keystore, which keeps them across runs.
 */
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the device's hardware-backed Android keystore (security provider "AndroidKeyStore"),
 * which Robolectric lacks: an in-memory key store and an "AES" key generator that keeps each key it
 * makes under the alias of its KeyGenParameterSpec. Only what AppComponents.secretKey uses.
 */
class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", 1.0, "Android keystore stand-in") {
    private val saved = HashMap<String, Key>()

    init {
        putService(Made(this, "KeyStore", "AndroidKeyStore") { Store() })
        putService(Made(this, "KeyGenerator", "AES") { Generator() })
    }

    private class Made(p: Provider, type: String, algorithm: String, val make: () -> Any) :
        Service(p, type, algorithm, AndroidKeyStoreStandIn::class.java.name, null, null) {
        override fun newInstance(constructorParameter: Any?): Any = make()
    }

    private inner class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? = saved[alias]
        override fun engineContainsAlias(alias: String) = alias in saved
        override fun engineIsKeyEntry(alias: String) = alias in saved
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(saved.keys)
        override fun engineSize() = saved.size
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineDeleteEntry(alias: String) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    private inner class Generator : KeyGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec
        private lateinit var random: SecureRandom

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom) {
            spec = params as KeyGenParameterSpec
            this.random = random
        }
        override fun engineInit(random: SecureRandom) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom) = throw UnsupportedOperationException()

        /**
         * Only the spec's key size and alias are used; its purposes and modes are ignored, and
         * getEncoded gives the key's bytes, unlike the device keystore, whose keys give null.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(spec.keySize / 8).also(random::nextBytes), "AES").also { saved[spec.keystoreAlias] = it }
    }
}
