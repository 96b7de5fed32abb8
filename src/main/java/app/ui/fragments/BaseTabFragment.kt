/*
 * Serves as the base for tab fragments that host screens in their child fragment manager. onAttach
 * demands that the host implement StatusBarChangeListener and keeps it for setStatusBarColor, and
 * onCreate holds the host as a HomeActivity. addFragment adds a child under a tag with open and
 * close animations, optionally onto the back stack.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.selnotro.user.HomeActivity
import com.selnotro.user.R
import listeners.StatusBarChangeListener

abstract class BaseTabFragment(layoutRes: Int) : Fragment(layoutRes) {

    @JvmField protected var activity: HomeActivity? = null
    private var statusBarListener: StatusBarChangeListener? = null

    var className: String = javaClass.simpleName

    open fun setStatusBarColor(id: Int) {
        statusBarListener?.changeColor(id)
    }

    // Adds the fragment to the given container through the child fragment manager and runs it right away
    fun addFragment(
        frameId: Int,
        newFragment: Fragment,
        addToBackStack: Boolean,
        fragmentTag: String
    ) {

        val fm = childFragmentManager
        val ft = fm.beginTransaction()

        ft.setCustomAnimations(
            R.anim.fragment_open_enter,
            R.anim.fragment_close_exit
        )

        ft.add(frameId, newFragment, fragmentTag)

        if (addToBackStack) {
            // The same tag names the back-stack entry, so it can be popped by name.
            ft.addToBackStack(fragmentTag)
        }

        ft.commit()
        fm.executePendingTransactions()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that cannot take status-bar colour changes fails at once.
        if (context !is StatusBarChangeListener) {
            throw RuntimeException("$context must implement StatusBarChangeListener")
        } else {
            statusBarListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as HomeActivity?
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
