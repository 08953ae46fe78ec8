/*
 * Base fragment that inflates its view binding and then calls initView, initViewModel and initData
 * in that order once the view exists. Subclasses supply the inflate function and these hooks.
 * Permission requests share one launcher registered at construction. The request code is stored
 * before launching and is passed back to handlePermissionResult with the grant result.
 */
package com.game.base.owner

import android.os.Bundle
import android.view.*
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import androidx.viewbinding.ViewBinding

abstract class OwnerViewBindingFragment<VB : ViewBinding> : Fragment() {
    protected lateinit var mViewBinding: VB
    abstract val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
    abstract fun initView()
    abstract fun initData()
    abstract fun initViewModel()

    private var mRequestCode = 0
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches the created state.
     */
    private val mPermissionLauncher = registerForActivityResult(RequestPermission()) { handlePermissionResult(mRequestCode, it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflate(inflater, container, false).also { mViewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initViewModel()
        initData()
    }

    inline fun <reified T : ViewModel> getViewModel() = ViewModelProvider(this).get(T::class.java)

    fun toast(msg: String?) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    fun requestPermission(permission: String, requestCode: Int) {
        // Only one code is held, so a second request made before the first returns overwrites it.
        mRequestCode = requestCode
        mPermissionLauncher.launch(permission)
    }

    /**
     * By default this only returns the grant flag; subclasses override it to act on a given
     * request code.
     */
    open fun handlePermissionResult(requestCode: Int, isGranted: Boolean) = isGranted
}
