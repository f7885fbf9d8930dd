/*
 * Keeps the form in three lists edited in place (images with a trailing add slot, note rows, trip
 * days) plus two settings keys, all filled first from the bean passed in. Saving queues every
 * local image that still has no address and uploads them one at a time through
 * UserCenterViewModel, writing each returned address back into its row. Only when the queue is
 * empty is CommunityPostCreateBean built and sent with CommunityViewModel, and a true postCreated
 * ends the screen. A failed upload clears the queue and leaves the form as it is, so saving again
 * uploads only what still lacks an address.
 */
package com.garvaren.trip.community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import adapter2.CommunityImageAdapter
import adapter2.CommunityNoteEditAdapter
import adapter2.TripEditAdapter
import app.base.ChatBaseActivity
import app.community.CommunityViewModel
import app.core.ImageEncoder
import app.core.ViewClicks
import app.ui.CommentInputDialog
import app.ui.ImageEngineHolder
import app.viewmodel.UserCenterViewModel
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.community.bean.CommunityDetailBean.TravelNotesContentBean
import com.garvaren.trip.community.bean.CommunityImageBean
import com.garvaren.trip.community.bean.CommunityPostCreateBean
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import toast.ToastUtil

/**
 * Writes a new post or edits a draft or a published one. Type 1 is a circle post (title and
 * images), type 2 travel notes (also content rows, a strategy text and a day-by-day trip). Local
 * images are uploaded one by one before the post is saved; the caller gets RESULT_OK once it is.
 */
class CommunityReleaseActivity : ChatBaseActivity() {

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_BEAN = "communityDetailBean"
        private const val EXTRA_MODE = "mode"

        /**
         * Caps the picked images; the add slot is dropped once the list holds this many.
         */
        private const val MAX_IMAGES = 9
        /**
         * Name that TripAddActivity leaves at the end of each day's attractions.
         */
        private const val TRIP_PLACEHOLDER = "+添加景点"
        private const val REQUEST_IMAGES = 188
        private const val REQUEST_NOTE_IMAGE = 189
        private const val REQUEST_TRIP = 104
        private const val REQUEST_SETTINGS = 105

        /**
         * mode is the CommunityPostCreateBean operation type: TYPE_NEW, TYPE_DRAFT (bean is the
         * draft) or TYPE_EDIT (bean is the published post).
         */
        fun createIntent(context: Context, type: Int, bean: CommunityDetailBean?, mode: Int): Intent {
            // bean may be null for a new post; type chooses the starting tab and mode goes into
            // operationType.
            val intent = Intent(context, CommunityReleaseActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_BEAN, bean)
            intent.putExtra(EXTRA_MODE, mode)
            return intent
        }

        fun newIntent(context: Context, type: Int, bean: CommunityDetailBean?, mode: Int): Intent =
            createIntent(context, type, bean, mode)
    }

    lateinit var vm: CommunityViewModel
    lateinit var userVm: UserCenterViewModel

    private var type = 2
    private var mode = CommunityPostCreateBean.TYPE_NEW
    private var source: CommunityDetailBean? = null
    /**
     * Settings keys kept as strings; "1" is used unless the bean or the settings screen gives
     * others.
     */
    private var userShowType = "1"
    private var userCommentType = "1"
    /**
     * The draft flag of the last save, read again when postCreated answers to choose the toast.
     */
    private var draft = 0

    /** Ends with an empty bean, the add slot, while fewer than MAX_IMAGES are picked. */
    private val images = ArrayList<CommunityImageBean>()
    private val notes = ArrayList<TravelNotesContentBean>()
    private var trips = ArrayList<CommunityDetailBean.TripBean>()

    /**
     * Built in initView after images and notes are filled from the bean, because the adapters hold
     * those same lists.
     */
    private lateinit var imageAdapter: CommunityImageAdapter
    private lateinit var noteAdapter: CommunityNoteEditAdapter
    private val tripAdapter = TripEditAdapter()

    /** Local files still to upload, each with where its address goes. */
    private val uploads = ArrayList<Pair<String, (String) -> Unit>>()

    override fun getLayoutId(): Int = R.layout.activity_community_release

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white).fitsSystemWindows(true).init()
        vm = ViewModelProvider(this).get(CommunityViewModel::class.java)
        userVm = ViewModelProvider(this).get(UserCenterViewModel::class.java)
        type = intent.getIntExtra(EXTRA_TYPE, 2)
        mode = intent.getIntExtra(EXTRA_MODE, CommunityPostCreateBean.TYPE_NEW)
        // Null for a new post; otherwise its fields fill the form below.
        source = intent.getSerializableExtra(EXTRA_BEAN) as CommunityDetailBean?
        source?.let { bean ->
            findViewById<EditText>(R.id.community_release_title).setText(bean.title)
            findViewById<EditText>(R.id.community_release_strategy).setText(bean.strategyContent)
            // Images already online carry only a url, so save does not upload them again.
            bean.imageList?.forEach { url -> images.add(CommunityImageBean().apply { this.url = url }) }
            bean.travelNotesContent?.let { notes.addAll(it) }
            bean.trip?.let { trips = ArrayList(it) }
            userShowType = bean.userShowType
            userCommentType = bean.userCommentType
        }
        // Five images from the bean make six entries with the slot; nine leave no slot.
        if (images.size < MAX_IMAGES) images.add(CommunityImageBean())
        imageAdapter = CommunityImageAdapter(images)
        noteAdapter = CommunityNoteEditAdapter(notes, this)
        findViewById<RecyclerView>(R.id.community_release_image_rv).adapter = imageAdapter
        findViewById<RecyclerView>(R.id.community_release_note_rv).adapter = noteAdapter
        findViewById<RecyclerView>(R.id.community_release_trip_rv).adapter = tripAdapter
        showTrips()

        // Only a new post may switch between circle post and travel notes.
        val tabs = findViewById<TabLayout>(R.id.community_release_tab)
        // Tab 0 stands for type 1 and tab 1 for type 2, as the listener maps it back.
        tabs.addTab(tabs.newTab().setText("旅游圈"), type == 1)
        tabs.addTab(tabs.newTab().setText("旅游攻略"), type != 1)
        tabs.visibility = if (mode == CommunityPostCreateBean.TYPE_NEW) View.VISIBLE else View.GONE
        showType()
    }

    override fun initData() {
        userVm.picBean.observe(this) { pic ->
            val url = pic?.filePath
            // A blank address, or an answer with nothing queued, stops the whole run; rows already
            // given an address keep it, so the next save uploads only the rest.
            if (url.isNullOrBlank() || uploads.isEmpty()) {
                uploads.clear()
                ToastUtil.show("图片上传失败")
                return@observe
            }
            // Answers come in queue order: with a cover image and a note image queued, the first
            // address goes to the cover's url and the second to the note's content, then the empty
            // queue creates the post.
            uploads.removeAt(0).second(url)
            uploadNext()
        }
        vm.postCreated.observe(this) { created ->
            if (created == true) {
                ToastUtil.show(if (draft == 1) "已存入草稿箱" else "发布成功")
                // RESULT_OK tells the caller that a post or draft was stored.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun setListener() {
        ViewClicks.of(findViewById<TextView>(R.id.community_release_back)).click { finish() }
        findViewById<TabLayout>(R.id.community_release_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the circle post and any other the travel notes; only the notes
                // section is shown or hidden, and what was entered stays.
                type = if (tab?.position == 0) 1 else 2
                showType()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        imageAdapter.setOnItemClickListener { _, _, position ->
            if (images[position].path.isNullOrBlank() && images[position].url.isNullOrBlank()) {
                pickImages(MAX_IMAGES - pickedImages().size, REQUEST_IMAGES)
            }
        }
        imageAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.community_item_delete_iv) {
                images.removeAt(position)
                // Deleting from a full list of nine brings the add slot back.
                if (images.none { it.path.isNullOrBlank() && it.url.isNullOrBlank() }) images.add(CommunityImageBean())
                imageAdapter.notifyDataSetChanged()
            }
        }
        noteAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Editing a title row replaces its content with the dialog text.
                R.id.community_item_note_title -> inputTitle { text ->
                    notes[position].content = text
                    noteAdapter.notifyDataSetChanged()
                }
                R.id.community_item_note_image_delete -> {
                    notes.removeAt(position)
                    noteAdapter.notifyDataSetChanged()
                }
            }
        }
        ViewClicks.of(findViewById<TextView>(R.id.community_release_add_title)).click {
            inputTitle { text -> addNote(TravelNotesContentBean.TYPE_TITLE, text, null) }
        }
        ViewClicks.of(findViewById<TextView>(R.id.community_release_add_text)).click {
            // Text rows start empty and are filled through updateNoteText as the user types.
            addNote(TravelNotesContentBean.TYPE_TEXT, "", null)
        }
        ViewClicks.of(findViewById<TextView>(R.id.community_release_add_image)).click {
            // One image per note row; it stays a local path until save uploads it.
            pickImages(1, REQUEST_NOTE_IMAGE)
        }
        tripAdapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.community_detail_trip_edit) openTripAdd()
        }
        ViewClicks.of(findViewById<TextView>(R.id.community_release_trip_add)).click { openTripAdd() }
        ViewClicks.of(findViewById<TextView>(R.id.community_release_settings)).click {
            // A published post is changed at once by the settings screen; others keep the keys
            // until they are saved.
            val post = if (mode == CommunityPostCreateBean.TYPE_EDIT) source else null
            startActivityForResult(PostSettingsActivity.createIntent(this, post, userShowType, userCommentType), REQUEST_SETTINGS)
        }
        ViewClicks.of(findViewById<TextView>(R.id.community_release_draft)).click { save(1) }
        ViewClicks.of(findViewById<TextView>(R.id.community_release_submit)).click { save(0) }
    }

    /**
     * Called by CommunityNoteEditAdapter as a text row is edited.
     */
    fun updateNoteText(position: Int, text: String) {
        // Positions out of range and rows that are not text are ignored.
        val note = notes.getOrNull(position) ?: return
        if (note.type == TravelNotesContentBean.TYPE_TEXT) note.content = text
    }

    private fun showType() {
        findViewById<View>(R.id.community_release_notes_root).visibility = if (type == 2) View.VISIBLE else View.GONE
    }

    private fun showTrips() {
        tripAdapter.setNewData(trips)
        // The add button shows only while there are no days; after that the row's edit icon opens
        // the editor.
        findViewById<TextView>(R.id.community_release_trip_add).visibility = if (trips.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The images the user has, leaving out the add slot.
     */
    private fun pickedImages() = images.filter { !it.path.isNullOrBlank() || !it.url.isNullOrBlank() }

    private fun addNote(noteType: String, content: String?, path: String?) {
        notes.add(TravelNotesContentBean().apply {
            this.type = noteType
            this.content = content
            this.path = path
        })
        noteAdapter.notifyDataSetChanged()
    }

    private fun inputTitle(onText: (String) -> Unit) {
        val dialog = CommentInputDialog(this, R.style.dialog_soft_input)
        dialog.show()
        dialog.setHints("请输入段落标题", "确定")
        dialog.setOnButtonListener(CommentInputDialog.OnButtonClickListener { text ->
            dialog.dismiss()
            // Blank input just closes the dialog without calling onText.
            if (!text.isNullOrBlank()) onText(text)
        })
    }

    private fun pickImages(max: Int, requestCode: Int) {
        // With no room left nothing is opened.
        if (max <= 0) return
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageEngineHolder.getInstance())
            .setMaxSelectNum(max)
            .isDisplayCamera(true)
            .forResult(requestCode)
    }

    private fun openTripAdd() {
        startActivityForResult(TripAddActivity.createIntent(this, trips), REQUEST_TRIP)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen, or one that sent no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_IMAGES -> {
                val picked = PictureSelector.obtainSelectorList(data)
                    .mapNotNull { media -> media.realPath?.takeIf { it.isNotBlank() } }
                // The slot is taken out before the new paths are appended and put back only while
                // there is room: three picked plus six new give nine and no slot.
                images.removeAll { it.path.isNullOrBlank() && it.url.isNullOrBlank() }
                picked.forEach { path -> images.add(CommunityImageBean().apply { this.path = path }) }
                if (images.size < MAX_IMAGES) images.add(CommunityImageBean())
                imageAdapter.notifyDataSetChanged()
            }
            // Note images keep only the local path here; content stays null until the upload fills
            // it.
            REQUEST_NOTE_IMAGE -> PictureSelector.obtainSelectorList(data).firstOrNull()?.realPath?.let {
                addNote(TravelNotesContentBean.TYPE_IMAGE, null, it)
            }
            // TripAddActivity hands each day back with its "+添加景点" entry still last.
            REQUEST_TRIP -> (data.getSerializableExtra("data") as ArrayList<CommunityDetailBean.TripBean>?)?.let {
                // Removing the placeholder leaves only real attraction names in each day.
                it.forEach { trip -> trip.attractions?.removeAll { name -> name == TRIP_PLACEHOLDER } }
                trips = it
                showTrips()
            }
            REQUEST_SETTINGS -> {
                // Only the keys the settings screen sent back are replaced.
                data.getStringExtra("UserShowType")?.let { userShowType = it }
                data.getStringExtra("UserCommentType")?.let { userCommentType = it }
            }
        }
    }

    /**
     * draft 1 keeps the post as a draft, 0 publishes it. Publishing needs a title and an image.
     */
    private fun save(draft: Int) {
        // Drafts skip the title and image checks.
        if (draft == 0) {
            if (findViewById<EditText>(R.id.community_release_title).text.isNullOrBlank()) {
                ToastUtil.show("请填写标题")
                return
            }
            if (pickedImages().isEmpty()) {
                ToastUtil.show("请添加图片")
                return
            }
        }
        this.draft = draft
        // Emptied first so items left from a failed run are not queued twice.
        uploads.clear()
        // Only images with a local path and no address yet go up; those from the bean or from an
        // earlier run already have a url.
        images.filter { !it.path.isNullOrBlank() && it.url.isNullOrBlank() }
            .forEach { image -> uploads.add(image.path!! to { url: String -> image.url = url }) }
        // Note images go up only for travel notes, since circle posts send no notes.
        if (type == 2) {
            notes.filter { it.type == TravelNotesContentBean.TYPE_IMAGE && it.content.isNullOrBlank() && !it.path.isNullOrBlank() }
                .forEach { note -> uploads.add(note.path!! to { url: String -> note.content = url }) }
        }
        // With nothing to upload this creates the post at once.
        uploadNext()
    }

    /**
     * Uploads wait for each other because every answer arrives in the one picBean field.
     */
    private fun uploadNext() {
        val next = uploads.firstOrNull()
        if (next == null) {
            createPost()
        } else {
            // The local file is sent as a data URI string; its answer comes back through picBean.
            userVm.uploadPic(this, ImageEncoder.encodeImageToDataUri(next.first))
        }
    }

    private fun createPost() {
        // After all uploads every picked image has a url; the first one becomes the cover image.
        val imageUrls = ArrayList(pickedImages().mapNotNull { it.url })
        val bean = CommunityPostCreateBean()
        bean.operationType = mode
        // Uses postId, or id when postId is blank; a new post has no source and sends null.
        bean.draftId = source?.let { it.postId.ifBlank { it.id } }
        bean.draft = draft
        bean.type = type
        bean.title = findViewById<EditText>(R.id.community_release_title).text.toString().trim()
        bean.image = imageUrls.firstOrNull()
        bean.imageList = imageUrls
        if (type == 2) {
            // Empty text rows are dropped while titles and images are kept: a title, an empty text
            // row and an image send the title and the image.
            bean.travelNotesContent = ArrayList(notes.filter { it.type != TravelNotesContentBean.TYPE_TEXT || !it.content.isNullOrBlank() })
            bean.trip = trips
            bean.strategyContent = findViewById<EditText>(R.id.community_release_strategy).text.toString().trim()
        }
        // The settings keys are sent for both post types.
        bean.userShowType = userShowType
        bean.userCommentType = userCommentType
        vm.createPost(this, bean)
    }
}
