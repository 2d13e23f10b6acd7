/*
 * Shows one debate as a card inside a ConstraintLayout: the layout is inflated in init, child
 * views are bound in onFinishInflate, and setInformationDebateWidget then fills them from a
 * DebateSynthesisMitevia. Every tap on the comment button, the two vote buttons, both result texts
 * and the adapter's openDebate callback goes to startDebate. startDebate opens the debate screen
 * through the stored launcher when the session is valid, and otherwise asks the main activity to
 * show login. The debate data and the launcher are each kept from the first call that supplies
 * them.
 */
package com.mitevia.mitevia.utilities.vistas

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.PelvovikAppActivityMitevia
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.CardUserDebateAdapter
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.DebateListener
import com.mitevia.mitevia.fragments.interfaces.ADListenerGigyaLogin
import com.mitevia.mitevia.fragments.interfaces.MDOnWebClick
import com.mitevia.mitevia.utilities.Argument
import com.mitevia.mitevia.utilities.DebateSynthesisMitevia

import piano.MDPianoManager

class WidgetDebatePelvovik @JvmOverloads constructor(context : Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr : Int = 0)
    :  ConstraintLayout(context, attrs, defStyleAttr),
    DebateListener,
    ADListenerGigyaLogin {

    private lateinit var rootLayoutDebate: ConstraintLayout
    private lateinit var debateCardUser: RecyclerView
    private lateinit var widgetDebateName: TextView
    private lateinit var resultDebate: TextView
    private lateinit var emptyCommentsDebate: ViewGroup
    private lateinit var firstOptionButton: Button
    private lateinit var secondOptionButton: Button
    private lateinit var debateResult: TextView
    /**
     * Only ever set to true, and only when the first debate is stored.
     */
    private var isDone = false
    /**
     * Holds the first debate passed in; debates passed in later are ignored.
     */
    private var debateData: DebateSynthesisMitevia? = null
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var _onWebClick: MDOnWebClick? = null

    init {
        inflate(context, R.layout.fragment_widget_debate, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        rootLayoutDebate = findViewById(R.id.root_layout_debate)
        debateCardUser = findViewById(R.id.debateCardUser)
        widgetDebateName = findViewById(R.id.widget_debate_name)
        resultDebate = findViewById(R.id.resultadoDebate)
        emptyCommentsDebate = findViewById(R.id.commentsEmptyDebate)
        firstOptionButton = findViewById(R.id.vote_first_position_button)
        secondOptionButton = findViewById(R.id.vote_second_position_button)
        debateResult = findViewById(R.id.verResultado)

        debateCardUser.layoutManager = LinearLayoutManager(context)
    }

    fun setInterface(_onWebClick: MDOnWebClick) {
        this._onWebClick = _onWebClick
    }

    fun setInformationDebateWidget(debate: DebateSynthesisMitevia, activityResultLauncher : ActivityResultLauncher<Intent>? = null){
        // Only the first debate is stored and rendered. Calling with debate A and then debate B
        // still shows A, and the second call only re-applies visibility.
        if(debateData == null){
            isDone = true
            debateData = debate
            initCardUser()
        }
        // Once the branch above has run, isDone is true, so this always resolves to VISIBLE.
        rootLayoutDebate.visibility = if(isDone) {VISIBLE} else {GONE}

        // The first non-null launcher wins. A null on the first call leaves the slot open for a
        // later call.
        if(this.activityResultLauncher == null){
            this.activityResultLauncher = activityResultLauncher
        }
    }

    /**
     * The list is shown and the placeholder hidden even when nothing gets appended or debateData
     * is null. An argument is added only while the list has at most one entry, so it grows 0→1→2
     * and then stops accepting more.
     */
    fun setUpdateComments(argument: Argument) {
        debateCardUser.visibility = VISIBLE
        emptyCommentsDebate.visibility =  GONE
        debateData?.arguments?.apply {
            if (size <= 1) {
                add(argument)
                if (debateCardUser.adapter != null) {
                    debateCardUser.adapter?.notifyDataSetChanged()
                } else {
                    // The adapter wraps the debate's own arguments list, so later adds show up
                    // through notifyDataSetChanged.
                    debateCardUser.adapter = CardUserDebateAdapter(this, this@WidgetDebatePelvovik)
                }
            }
        }
    }

    // Opens the debate when the session is valid, otherwise asks the user to log in
    private fun startDebate(slug: String) {
        // With a valid session but no stored launcher, the tap does nothing.
        if (MDPianoManager.getInstance().sessionValida()) {
            val login = Intent(context, PelvovikAppActivityMitevia::class.java).apply {
                putExtra("routeName", "DEBATE")
                // For slug "x" the route parameter becomes "comentarios-mitevia/debate/x".
                putExtra("routeParam", "comentarios-mitevia/debate/$slug")
            }
            activityResultLauncher?.launch(login)
        } else {
            (MDCamusSDK.getmContext() as ADMainActivity).openLoginIn("login", this)
        }
    }

    /**
     * Fills the title, vote count, option labels and argument list, then attaches the tap handlers
     * that need the debate slug.
     */
    private fun initCardUser() {
        rootLayoutDebate.visibility = VISIBLE
        debateData?.apply {
            widgetDebateName.text = name ?: ""
            resultDebate.text = totalVotesCount.toString()
            optionsDebate?.let{ listOfOption ->
                if (listOfOption.size > 1) {
                    firstOptionButton.text = listOfOption[0] ?: ""
                    secondOptionButton.text = listOfOption[1] ?: ""
                }
            }

            val listOfArguments = arguments
            // A null or empty argument list swaps the list out for the empty-comments placeholder.
            if (listOfArguments != null && listOfArguments.size > 0) {
                debateCardUser.adapter = CardUserDebateAdapter(listOfArguments, this@WidgetDebatePelvovik)
            } else {
                debateCardUser.visibility = GONE
                emptyCommentsDebate.visibility = VISIBLE
            }

            // With a null slug, none of these handlers are attached and the taps have no effect.
            slug?.let { slugDebate ->
                val buttonComments = findViewById<Button>(R.id.btn_comment)
                buttonComments?.setOnClickListener {
                    startDebate(slugDebate)
                }

                findViewById<Button>(R.id.vote_first_position_button)
                    .setOnClickListener {
                        startDebate(slugDebate)
                    }
                findViewById<Button>(R.id.vote_second_position_button)
                    .setOnClickListener {
                    startDebate(slugDebate)
                }

                resultDebate.setOnClickListener {
                    startDebate(slugDebate)
                }

                debateResult.setOnClickListener {
                    startDebate(slugDebate)
                }
            }
        }
    }

    /**
     * Called by CardUserDebateAdapter through DebateListener, and it follows the same path as the
     * widget's own buttons.
     */
    override fun openDebate() {
        debateData?.slug?.apply {
            startDebate(this)
        }
    }

    /**
     * Left empty, so finishing login does not reopen the debate by itself.
     */
    override fun onLoginSuceess() {

    }

    override fun onLogout() {

    }
}
