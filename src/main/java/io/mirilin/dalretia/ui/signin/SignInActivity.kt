package io.mirilin.dalretia.ui.signin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.product.dalretia.NDDalretiaConfig

// Hosts the sign-in and sign-up screens (navigation graph signinNavGraph).
class SignInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sign-up and the password reset reach the cloud's account service through the SDK.
        DalretiaAccess().getOrCreate(NDDalretiaConfig(getString(R.string.dalretia_cloud_url)))
        // The signed-in account is kept in the app's database.
        DalretiaDatabase.init(this)
        setContentView(R.layout.activity_signin)
    }
}
