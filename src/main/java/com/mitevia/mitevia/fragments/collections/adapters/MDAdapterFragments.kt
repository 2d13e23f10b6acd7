/*
 * Pages through a list of fragments that callers append one at a time. Only the current page is
 * resumed, and getItem returns the stored instance rather than building a new one.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.mitevia.mitevia.fragments.MDFrag

import java.util.ArrayList

/**
 * fm must be non-null, or the !! throws.
 */
class MDAdapterFragments(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val _listaFrags = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return _listaFrags.get(position)
    }

    override fun getCount(): Int {
        return _listaFrags.size
    }

    fun addFragment(fragment: MDFrag){
        _listaFrags.add(fragment)
        notifyDataSetChanged()
    }

    /**
     * Returning null means the adapter saves no page state of its own for a later restore.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
