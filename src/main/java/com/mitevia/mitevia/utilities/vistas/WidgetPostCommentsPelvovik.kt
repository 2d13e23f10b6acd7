/*
 * A ConstraintLayout widget that summarises an article's comments: a count label, a comment list,
 * an online-people indicator and buttons that open the debate screen. The host passes a
 * CommentsSynthesis and an optional launcher to setInformationWidget, which stores them and calls
 * initCommentsList. That method toggles the child views and wires click handlers to openDebate.
 * CommentsAdapter reaches openDebate too, through openComments using the stored slug. The child
 * views are lateinit fields bound in onFinishInflate, so that callback must run before any data is
 * set.
 */
package com.mitevia.mitevia.utilities.vistas

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.PelvovikAppActivityMitevia
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.CommentsAdapter
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.PostCommentsListener
import com.mitevia.mitevia.fragments.interfaces.ADListenerGigyaLogin
import com.mitevia.mitevia.fragments.interfaces.MDOnWebClick
import com.mitevia.mitevia.utilities.CommentsSynthesis
import piano.MDPianoManager

class WidgetPostCommentsPelvovik : ConstraintLayout, PostCommentsListener, ADListenerGigyaLogin {

    /**
     * Every constructor inflates the same layout with this view as root, so the child views attach
     * directly under this ConstraintLayout.
     */
    constructor(context: Context): super(context) {
        inflate(context, R.layout.widget_post_comments_pelvovik, this)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        inflate(context, R.layout.widget_post_comments_pelvovik, this)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.widget_post_comments_pelvovik, this)
    }

    /**
     * Only the first non-null launcher passed to setInformationWidget is kept; later ones are
     * ignored.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    private lateinit var rvRootLayout: ConstraintLayout
    private lateinit var btnComment: Button
    private lateinit var cantidadTxtComentarios: TextView
    private lateinit var comments: TextView
    private lateinit var noComments: TextView
    private lateinit var commentsList: RecyclerView
    private lateinit var debatePeopleOnline: TextView
    private lateinit var emptyComments: ViewGroup
    private lateinit var circulo_activos:  LottieAnimationView

    private var isDoneInflate: Boolean = false
    private var commentsData: CommentsSynthesis? = null
    private var _onWebClick: MDOnWebClick? = null

    fun setInterface(_onWebClick: MDOnWebClick){
        this._onWebClick = _onWebClick
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        rvRootLayout = findViewById(R.id.rl_post_comments)
        btnComment = findViewById(R.id.btnComment)
        cantidadTxtComentarios = findViewById(R.id.cantidadTxtComentarios)
        comments = findViewById(R.id.txtComentario)
        noComments = findViewById(R.id.txtComentarioVacio)
        commentsList = findViewById(R.id.listaComentarios)
        debatePeopleOnline = findViewById(R.id.cantidadDebatientes)
        // The layout manager is attached once here so that the adapter assigned later in
        // initCommentsList can lay out its rows.
        commentsList.layoutManager = LinearLayoutManager(context)
        emptyComments = findViewById(R.id.commentsEmpty)
        circulo_activos = findViewById(R.id.circle);
        isDoneInflate = true
    }

    /**
     * Worked example: if 2 comments are showing, a new call replaces them. Once 3 or more are
     * showing, later calls leave the view unchanged. An empty list counts as fewer than 3.
     */
    fun setInformationWidget(comments: CommentsSynthesis, activityResultLauncher: ActivityResultLauncher<Intent>? = null){
        // Only refresh while no data or fewer than 3 comments have been shown
        if(commentsData == null || commentsData?.commentsList == null || (commentsData?.commentsList?.size ?: 0) < 3){
            commentsData = comments
            initCommentsList(comments)
        }
        if(this.activityResultLauncher == null){
            this.activityResultLauncher = activityResultLauncher
        }
    }

    private fun initCommentsList(commentsSynthesis: CommentsSynthesis){
        rvRootLayout.visibility = View.VISIBLE

        // Singular only for exactly 1: a count of 1 gives "1 Comentario", and 0 or 5 give "0
        // Comentarios" or "5 Comentarios".
        cantidadTxtComentarios.text = if (commentsSynthesis.contributions <= 1 && commentsSynthesis.contributions != 0) {
            "${commentsSynthesis.contributions} Comentario"
        } else {
            "${commentsSynthesis.contributions} Comentarios"
        }

        // The five toggles below share one test: with a non-empty list, the button, heading and
        // list show; otherwise only the two empty-state views show.
        btnComment.visibility = if(commentsSynthesis.commentsList.size > 0) View.VISIBLE else View.GONE
        comments.visibility = if(commentsSynthesis.commentsList.size > 0) View.VISIBLE else View.GONE
        noComments.visibility = if(commentsSynthesis.commentsList.size > 0) View.GONE else View.VISIBLE
        commentsList.visibility = if(commentsSynthesis.commentsList.size > 0) View.VISIBLE else View.GONE
        emptyComments.visibility = if(commentsSynthesis.commentsList.size > 0) View.GONE else View.VISIBLE

        if (commentsSynthesis.commentsList.size > 0) {
            commentsList.adapter = CommentsAdapter(commentsSynthesis.commentsList, this)
            debatePeopleOnline.text = commentsSynthesis.debatePeopleOnline
            // The online-count text and the circle animation are always shown or hidden together,
            // by the same rule used in the empty-list branch.
            if (commentsSynthesis.debatePeopleOnline != "") {
                debatePeopleOnline.text = commentsSynthesis.debatePeopleOnline
                debatePeopleOnline.visibility = View.VISIBLE
                circulo_activos.visibility = View.VISIBLE
            } else {
                debatePeopleOnline.visibility = View.GONE
                circulo_activos.visibility = View.GONE

            }
        }else{
            if (commentsSynthesis.debatePeopleOnline != "") {
                debatePeopleOnline.text = commentsSynthesis.debatePeopleOnline
                debatePeopleOnline.visibility = View.VISIBLE
                circulo_activos.visibility = View.VISIBLE
            } else {
                debatePeopleOnline.visibility = View.GONE
                circulo_activos.visibility = View.GONE

            }
        }

        // The slug is read once, so both buttons below open the debate of the data bound in this
        // call.
        val slug = commentsSynthesis.slug
        // findViewById returns null when the layout has no view with this id, so the safe call
        // skips wiring it.
        findViewById<Button>(R.id.btn_comment)?.apply {
            this.setOnClickListener {
                openDebate(slug)
            }
        }
        btnComment.setOnClickListener {
            openDebate(slug)
        }
    }


    private fun openDebate(slug: String) {
        // With a valid session the debate route and slug go to PelvovikAppActivityMitevia. If no
        // launcher was ever provided, nothing opens.
        if (MDPianoManager.getInstance().sessionValida()) {
            val intent = Intent(context, PelvovikAppActivityMitevia::class.java)
            intent.putExtra("routeName", "COMMENTS")
            intent.putExtra("routeParam", slug)
            // The route name and slug travel as intent extras for the target activity to read.
            activityResultLauncher?.launch(intent)
        } else {
            // The cast throws ClassCastException if the SDK's stored context is not an
            // ADMainActivity.
            val mainActivity: ADMainActivity =
                MDCamusSDK.getmContext() as ADMainActivity
            // This widget is passed as the login listener, but its login callbacks are empty, so
            // the debate does not open automatically after signing in.
            mainActivity.openLoginIn("login", this)
        }
    }

    /**
     * Called by CommentsAdapter; without stored data it passes an empty slug.
     */
    override fun openComments() {
        openDebate(commentsData?.slug ?: "")
    }

    override fun onLoginSuceess() {
    }

    override fun onLogout() {
    }

}
