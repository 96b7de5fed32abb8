package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.selnotro.user.R

open class ProfileTabFragment : BaseTabFragment(R.layout.fragment_tab_profile) {

    lateinit var rootView: View
    private lateinit var container: FrameLayout

    private fun bindContainer(view: View) {
        container = view.findViewById(R.id.profileContainer)
    }

    private fun loadProfileFragment() {
        showFragment(
            ProfileFragment.Factory.create(),
            false,
            ProfileFragment::class.java.name
        )
    }

    fun showFragment(
        fragment: BaseTabFragment,
        addToBackStack: Boolean,
        fragmentTag: String
    ) {
        // Every child screen of this tab goes into the profileContainer.
        addFragment(R.id.profileContainer, fragment, addToBackStack, fragmentTag)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_tab_profile, parent, false)
        bindContainer(rootView)
        // Runs on a view creation whose container holds no profile screen yet (a recreated tab
        // keeps its restored screens), once the container is bound; it is kept off the back stack
        // so Back never pops it.
        if (childFragmentManager.findFragmentById(R.id.profileContainer) == null) {
            loadProfileFragment()
        }

        return rootView
    }
}
