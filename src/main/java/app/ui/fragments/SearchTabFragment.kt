package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.selnotro.user.R

open class SearchTabFragment : BaseTabFragment(R.layout.fragment_tab_search) {

    lateinit var rootView: View
    private lateinit var container: FrameLayout

    private fun bindContainer(view: View) {
        container = view.findViewById(R.id.searchContainer)
    }

    private fun loadSearchFragment() {
        showFragment(
            SearchFragment.SearchFragmentFactory.newInstance(),
            false,
            SearchFragment::class.java.name
        )
    }

    fun showFragment(
        fragment: BaseTabFragment,
        addToBackStack: Boolean,
        fragmentTag: String
    ) {
        // Every child screen of this tab goes into the searchContainer.
        addFragment(R.id.searchContainer, fragment, addToBackStack, fragmentTag)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_tab_search, parent, false)
        bindContainer(rootView)
        // Runs on a view creation whose container holds no screen yet (a recreated tab keeps its
        // restored screens), once the container is bound; it is kept off the back stack so Back
        // never pops it.
        if (childFragmentManager.findFragmentById(R.id.searchContainer) == null) {
            loadSearchFragment()
        }

        return rootView
    }
}
