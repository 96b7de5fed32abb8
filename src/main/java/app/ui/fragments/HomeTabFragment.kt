package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.selnotro.user.R

open class HomeTabFragment : BaseTabFragment(R.layout.fragment_tab_home) {

    lateinit var rootView: View
    private lateinit var container: FrameLayout

    private fun bindContainer(view: View) {
        container = view.findViewById(R.id.homeContainer)
    }

    private fun loadHomeFragment() {
        showFragment(
            HomeFragment.create(),
            false,
            HomeFragment::class.java.name
        )
    }

    fun showFragment(
        fragment: BaseTabFragment,
        addToBackStack: Boolean,
        fragmentTag: String
    ) {
        // Every child screen of this tab goes into homeContainer.
        addFragment(R.id.homeContainer, fragment, addToBackStack, fragmentTag)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_tab_home, parent, false)
        bindContainer(rootView)
        // Runs on a view creation whose container holds no screen yet (a recreated tab keeps its
        // restored screens), once the container is bound; it is kept off the back stack so Back
        // never pops it.
        if (childFragmentManager.findFragmentById(R.id.homeContainer) == null) {
            loadHomeFragment()
        }

        return rootView
    }
}
