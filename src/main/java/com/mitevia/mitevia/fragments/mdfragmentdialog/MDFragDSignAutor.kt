/*
 * Lets the user pick a letter from a nine-column grid, fetch that letter's authors through
 * MDCamusSDK and filter them by typed name. The letter adapter gets this fragment as its
 * MDSignAutor, so onLetterSelect fills the author list and onAuthorSelect closes the dialog. Each
 * letter installs a new MDAdapterAutorList, and the search watcher filters whichever adapter is
 * current. An empty or non-list response hides the list and search field and shows the no-result
 * text. Scrolling the author list hides the keyboard.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusAutorLetter
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterAutorList
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterSignAutor
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDSignAutor

import java.util.Locale

/**
 * nInterface defaults to null but is dereferenced with !! when the alphabet adapter and each
 * author adapter are built, so it must be set before the view is created and before any letter is
 * chosen.
 */
class MDFragDSignAutor(var nInterface: MDNoticiaSelectedInterface? = null) : DialogFragment(),
    MDSignAutor {
    /**
     * All view references stay null until onViewCreated; onLetterSelect reaches them through ?.
     * and a null check, so it touches no view that is still null.
     */
    private var mRecyclerAlphabet: RecyclerView? = null
    private var mRecyclerAutor: RecyclerView? = null
    private var mAutorName: EditText? = null
    private var textNoAutor: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.camus_sign_autor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Buscador de autores
        mAutorName = view.findViewById<EditText>(R.id.editAutorName)
        mAutorName!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Lowercased with Locale.ROOT so the query does not depend on the device locale.
                val autorName = editable.toString().lowercase(Locale.ROOT)
                // A restored dialog gets its text back before any letter has listed its authors
                (mRecyclerAutor!!.adapter as MDAdapterAutorList?)?.autorSearch(autorName)
            }
        })

        mRecyclerAlphabet = view.findViewById(R.id.recyclerAlphabet)
        mRecyclerAutor = view.findViewById(R.id.recyclerAuthor)
        // Fires on every scroll state change, including the return to idle, so any drag hides the
        // keyboard.
        mRecyclerAutor?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                hideKeyboard(view)
            }
        })

        textNoAutor = view.findViewById(R.id.no_result)

        val alphabet = resources.getStringArray(R.array.alphabet)
        mRecyclerAlphabet?.adapter = MDAdapterSignAutor(alphabet, nInterface!!, this)
        mRecyclerAlphabet?.layoutManager = GridLayoutManager(context, 9)
    }

    // Letter Sign
    override fun onLetterSelect(letterSign: String) {
        MDCamusSDK.findAutorByLetterUrl(letterSign) { response: MDCamusResponse? ->
            if (response?.data is ArrayList<*>) {
                val autorList: ArrayList<MDCamusAutorLetter> =
                    response.data as ArrayList<MDCamusAutorLetter>

                if (autorList.size > 0) {
                    // A new adapter per letter; the same list goes to both the constructor and
                    // setCompleteList.
                    val mAdapter = MDAdapterAutorList(autorList, nInterface!!, this)
                    mAdapter.setCompleteList(autorList)
                    val mLayoutManager: RecyclerView.LayoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    mRecyclerAutor?.layoutManager = mLayoutManager
                    mRecyclerAutor?.adapter = mAdapter

                    mRecyclerAutor?.visibility = View.VISIBLE
                    textNoAutor?.visibility = View.GONE
                    mAutorName?.visibility = View.VISIBLE
                } else {
                    mRecyclerAutor?.visibility = View.GONE
                    textNoAutor?.visibility = View.VISIBLE
                    mAutorName?.visibility = View.GONE
                }
            } else {
                mRecyclerAutor?.visibility = View.GONE
                textNoAutor?.visibility = View.VISIBLE
                mAutorName?.visibility = View.GONE
            }

            // Runs after the new adapter is installed, so clearing the field makes
            // afterTextChanged call autorSearch with an empty string on whichever adapter is
            // current.
            if (mAutorName != null && mAutorName!!.getText().length > 0) {
                mAutorName!!.setText("")
            }
        }
    }

    override fun onAuthorSelect() {
        dismiss()
    }

    // Ocultar teclado al realizar el scroll
    private fun hideKeyboard(view: View) {
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // applicationWindowToken is null while the view is not attached to a window, and then the
        // keyboard is left as is.
        val token: IBinder? = view.applicationWindowToken
        if (token != null) {
            imm.hideSoftInputFromWindow(token, 0)
        }
    }
}
