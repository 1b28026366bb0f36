/*
 * Shows the signed-in user's favorite categories, or a login prompt when no user id is stored or
 * Utils.isGuest() holds. The fragment owns favoritesList and hands it to FavoritesAdapter, which
 * fills it in place. Data arrive through two FavoritesViewModel LiveData streams: one carries the
 * list and one signals that it is empty. onCreate requests favorites early and onViewInflated
 * wires the views, listeners and observers. After that, onStart, pull-to-refresh and the logout
 * callback re-read PREF_USER_ID and call updateView. updateView switches between the list and the
 * login view and fetches again when a user is present.
 */
package com.code.pirates.onegold.favorites.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.favorites.model.FavoriteCategory
import com.code.pirates.onegold.favorites.viewmodel.FavoritesViewModel
import com.code.pirates.onegold.favorites.viewmodel.FavoritesViewModelFactory
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.util.LogoutListener
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class FavoritesFragment: BaseFragment<FavoritesViewModel>(), KodeinAware {

    companion object {
        val TAG: String = FavoritesFragment::class.java.simpleName

        fun newInstance(): FavoritesFragment {
            val args = Bundle()

            val fragment = FavoritesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val kodein by kodein()
    private val favoritesViewModelFactory: FavoritesViewModelFactory by instance()
    /**
     * The view model is built lazily through the injected factory, so the first use in onCreate
     * creates it.
     */
    private val favoritesViewModel: FavoritesViewModel by lazy {
        ViewModelProvider(this, favoritesViewModelFactory).get(FavoritesViewModel::class.java)
    }

    /**
     * This list is shared with the adapter, and only the adapter adds to or clears it. Its size
     * therefore matches the rows shown.
     */
    private val favoritesList = arrayListOf<FavoriteCategory>()
    /**
     * An empty value means no user is stored, and the login prompt is shown.
     */
    private var currentUserId: String = ""
    /**
     * Assigned in setRv during onViewInflated. onStart touches it only when favoritesList has
     * items, which only the adapter adds.
     */
    private lateinit var adapter: FavoritesAdapter

    override fun getViewModel(): FavoritesViewModel {
        return favoritesViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_favorites
    }

    override fun getShimmerLayout(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {}

        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        // Favorites are requested only for a stored, non-guest user. Otherwise updateView shows
        // the login prompt.
        if (currentUserId.isNotEmpty() && !Utils.isGuest()) {
            favoritesViewModel.getFavorites()
        }
    }

    override fun onViewInflated() {
        updateView()
        observeViewModel()
        setRv()
        setRefreshListener()
        setListeners()

        // After logout the id is read again, so updateView shows whichever view the stored id now
        // calls for.
        Utils.loggedOutListener.setOnLogoutListener(object : LogoutListener.OnLogoutListener {
            override fun userLoggedOut() {
                currentUserId =
                    SharedPrefManager.read("PREF_USER_ID", "").toString()
                updateView()
            }
        })
    }

    override fun onStart() {
        super.onStart()

        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        // On return with no stored user, leftover rows are cleared and the login prompt is shown.
        // If a user exists while the prompt is still visible, updateView switches to the list and
        // fetches.
        if (currentUserId.isEmpty()) {
            if (favoritesList.size > 0) {
                adapter.clearList()
                updateView()
            }
        } else if (rootView.findViewById<ConstraintLayout>(R.id.viewLogin).visibility == View.VISIBLE) {
            updateView()
        }
    }

    private fun setListeners() {
        rootView.findViewById<LinearLayout>(R.id.btnLogin).setOnClickListener {
            (activity as FavoritesActivity).startActivity(
                Intent(
                    requireContext(),
                    RegistrationActivity::class.java
                )
            )
        }
    }

    private fun updateView(){
        if(currentUserId.isEmpty() || Utils.isGuest()){
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).visibility = View.GONE
            rootView.findViewById<ConstraintLayout>(R.id.viewLogin).visibility = View.VISIBLE
        } else{
            rootView.findViewById<ConstraintLayout>(R.id.viewLogin).visibility = View.GONE
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).visibility = View.VISIBLE

            favoritesViewModel.getFavorites()
        }
    }

    private fun setRefreshListener() {
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()

            // The spinner stops at once. The list is then cleared and refilled by the observers
            // when the request answers.
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            updateView()
            adapter.clearList()
            rootView.findViewById<TextView>(R.id.tvEmptyList).visibility = View.GONE
            if(currentUserId.isNotEmpty()) {
                favoritesViewModel.getFavorites()
            }
        }
    }

    private fun selectedCategory(category: FavoriteCategory) {
        activity?.run {
            // A category with id 0 opens FavoriteShopsActivity with only its name. Any other id
            // opens ShopActivity with the whole category as an extra.
            if(category.id == 0){
                val intent = Intent(requireContext(), FavoriteShopsActivity::class.java)
                intent.putExtra(FavoriteShopsActivity.EXTRA_SHOPS_NAME, category.name)
                requireContext().startActivity(intent)
            }else{
                val intent = Intent(requireContext(), ShopActivity::class.java)
                intent.putExtra("EXTRA_CATEGORY_ID_FROM_FAVORITES", category)
                requireContext().startActivity(intent)
            }
        }
    }

    private fun setRv() {
        adapter = FavoritesAdapter(favoritesList){
            selectedCategory(it)
        }
        rootView.findViewById<RecyclerView>(R.id.rvCategories).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The RecyclerView's own size does not depend on its contents, so item changes skip a full
        // relayout.
        rootView.findViewById<RecyclerView>(R.id.rvCategories).setHasFixedSize(true)
        rootView.findViewById<RecyclerView>(R.id.rvCategories).adapter = adapter
    }

    private fun observeViewModel() {
        favoritesViewModel.favoritesListLiveData.observe(
            viewLifecycleOwner,
            { resultList ->
                rootView.findViewById<TextView>(R.id.tvEmptyList).visibility = View.GONE
                // Clearing first is needed because updateList only appends. Without it, each new
                // result would be added below the old rows.
                adapter.clearList()
                adapter.updateList(resultList)
            }
        )

        // An empty result clears the rows and shows the empty-list text, which the list observer
        // hides again.
        favoritesViewModel.emptyFavoritesList.observe(viewLifecycleOwner, {
            adapter.clearList()
            rootView.findViewById<TextView>(R.id.tvEmptyList).visibility = View.VISIBLE
        })
    }

}
