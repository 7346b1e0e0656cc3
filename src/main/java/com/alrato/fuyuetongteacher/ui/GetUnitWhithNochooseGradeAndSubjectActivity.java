/*
 * Lets the user pick a grade, subject and textbook from three drop-down panels and then a unit,
 * and returns the updated BookRecord to the caller as the activity result. onCreate takes the
 * starting record and series from the launching intent, fills the fixed grade and subject lists,
 * builds the views and starts a book query. Each query runs GetBook or GetUnit on a new thread,
 * which posts a numbered message to handler. On the main thread, handler dismisses the loading
 * dialog and refreshes the book or unit adapter, and a book reply that leaves a book with an id
 * chosen chains into a unit query. The bookrecord field is the selection state that every click
 * and reply reads and updates, and opening one panel through album collapses the other two.
 */
package com.alrato.fuyuetongteacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.adapter.BookListAdapter;
import com.alrato.fuyuetongteacher.adapter.ChoiceUnitAdapter;
import com.alrato.fuyuetongteacher.adapter.GradeListAdapter;
import com.alrato.fuyuetongteacher.adapter.SubjectListAdapter;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.SelectBooks_Res;
import com.alrato.fuyuetongteacher.javabean.SelectUnits_Res;
import com.alrato.fuyuetongteacher.model.Book;
import com.alrato.fuyuetongteacher.model.BookRecord;
import com.alrato.fuyuetongteacher.model.Brandserie;
import com.alrato.fuyuetongteacher.model.Grade;
import com.alrato.fuyuetongteacher.model.Subject;
import com.alrato.fuyuetongteacher.model.Unit;
import com.alrato.fuyuetongteacher.util.AlertDialogUtil;
import com.alrato.fuyuetongteacher.util.AnimationUtil;
import com.alrato.fuyuetongteacher.util.DialogUtil;
import com.alrato.fuyuetongteacher.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/****
 *
 * 选择年级、学科、教材后，选择单元；
 */

public class GetUnitWhithNochooseGradeAndSubjectActivity extends Activity implements View.OnClickListener {

    public static final String SUBJECT = "SUBJECT";
    public static final String BOOK = "BOOK";
    public static final String GRADE = "GRADE";
    public static final String UNIT = "UNIT";

    /**
     * Current selection: replaced in onCreate by the BOOKRECORD extra, changed by each list click,
     * and returned whole once a unit is picked.
     */
    private BookRecord bookrecord = new BookRecord();
    /**
     * Series taken from the BRANDSERIE extra; its id is sent only by the first book query in
     * onCreate.
     */
    private Brandserie brandserie = new Brandserie();
    private List<Grade> grade_list = new ArrayList<Grade>();
    private List<Subject> subject_list = new ArrayList<Subject>();
    /**
     * book_list and unit_list are the lists handed to the book and unit adapters, and the row
     * clicks read from them by position.
     */
    private List<Book> book_list = new ArrayList<Book>();
    private List<Unit> unit_list = new ArrayList<Unit>();
    private LinearLayout llGrade;
    private LinearLayout llGradeList;
    private LinearLayout llSubject;
    private LinearLayout llSubjectList;
    private LinearLayout llBook;
    private LinearLayout llBookList;
    private ImageView imGrade;
    private ImageView imSubject;
    private ImageView imBook;
    private TextView tvGrade;
    private TextView tvSubject1;
    private TextView tvBook;
    private LinearLayout btnBack;
    private TextView title;
    private GradeListAdapter gradeListAdapter;
    private SubjectListAdapter subjectListAdapter;
    private BookListAdapter bookListAdapter;
    private ListView lvGrade;
    private ListView lvSubject;
    private ListView lvBook;
    private ListView lvUnit;
    private ChoiceUnitAdapter choiceUnitAdapter;
    /**
     * Placeholder row for the unit list, attached as a non-selectable header while no units are
     * shown.
     */
    private LinearLayout No_Record;
    private TextView tvMessage;

    /**
     * Parameters of the first book query only; later queries build their own local lists.
     */
    List<NameValuePair> getbook_paramList = new ArrayList<NameValuePair>();
    /**
     * Loading dialog of the latest request: each GetBook or GetUnit call replaces it, and handler
     * dismisses it when a reply arrives.
     */
    private Dialog mDialog;
    private Gson gson = new Gson();
    /**
     * Written by the worker threads before they post a message, then read by handler on the main
     * thread, so each holds the latest parsed reply of its kind.
     */
    private SelectBooks_Res result;
    private SelectUnits_Res unit_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_get_unit2);

        // Both extras are required, because the record's grade and subject are dereferenced below
        // and in initView.
        Intent intent = getIntent();
        bookrecord = (BookRecord) intent.getSerializableExtra("BOOKRECORD");
        brandserie = (Brandserie) intent.getSerializableExtra("BRANDSERIE");

        // The lists must exist before initView, which passes them to the grade and subject
        // adapters.
        grade_list = initGrade();
        subject_list = initSubject();

        initView();

        //查询可能的教材列表
        BasicNameValuePair bizCode1 = new BasicNameValuePair("bizCode", "FYT020");
        // bizCode FYT020 goes with every book query and FYT021 with every unit query; this first
        // query is scoped by the incoming subject, grade and series.
        BasicNameValuePair subjectId = new BasicNameValuePair("subjectId", bookrecord.getSubject().getSubjectId());
        BasicNameValuePair grade = new BasicNameValuePair("grade", bookrecord.getGrade().getGradeID());
        BasicNameValuePair brandserieId = new BasicNameValuePair("brandserieId", brandserie.getBrandserieId());

        getbook_paramList.add(bizCode1);
        getbook_paramList.add(subjectId);
        getbook_paramList.add(grade);
        getbook_paramList.add(brandserieId);

        // Returns at once; the books arrive later through handler as message 1.
        GetBook(getbook_paramList);
    }


    /**
     * Looks up the views, shows the incoming grade and subject names, wires an adapter and
     * item-click listener to each of the four lists, and finally registers the panel header
     * clicks.
     */
    private void initView() {

        // Inflated without a parent, so it appears only while it is attached to lvUnit as a
        // header.
        No_Record = (LinearLayout) LayoutInflater.from(GetUnitWhithNochooseGradeAndSubjectActivity.this).inflate(R.layout.no_message_record, null);
        tvMessage = (TextView) No_Record.findViewById(R.id.tvMassege);
        tvMessage.setText("暂无数据");

        tvGrade = (TextView) findViewById(R.id.tvGrade);
        tvSubject1 = (TextView) findViewById(R.id.tvSubject1);
        tvBook = (TextView) findViewById(R.id.tvBook);

        llGrade = (LinearLayout) findViewById(R.id.llGrade);
        llSubject = (LinearLayout) findViewById(R.id.llSubject);
        llBook = (LinearLayout) findViewById(R.id.llBook);

        llGradeList = (LinearLayout) findViewById(R.id.llGradeList);
        llSubjectList = (LinearLayout) findViewById(R.id.llSubjectList);
        llBookList = (LinearLayout) findViewById(R.id.llBookList);

        imGrade = (ImageView) findViewById(R.id.imGrade);
        imSubject = (ImageView) findViewById(R.id.imSubject);
        imBook = (ImageView) findViewById(R.id.imBook);

        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择单元");

        // An empty name leaves the layout's default label; the names must be non-null, as isEmpty
        // is called on them.
        if (!bookrecord.getGrade().getGradeName().isEmpty()) {
            tvGrade.setText(bookrecord.getGrade().getGradeName());
        }
        if (!bookrecord.getSubject().getSubjectName().isEmpty()) {
            tvSubject1.setText(bookrecord.getSubject().getSubjectName());
        }

        //分页1：年级分页
        lvGrade = (ListView) findViewById(R.id.lvGrade);
        // The adapter receives the current grade so it can mark that row as chosen.
        gradeListAdapter = new GradeListAdapter(this, grade_list, bookrecord.getGrade());
        lvGrade.setAdapter(gradeListAdapter);

        lvGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel is open while its rows can be tapped, so this call collapses it.
                album(llGradeList, imGrade, tvGrade);
                // Example: position 2 picks the grade with ID "3" and name 三年级, and the query
                // below then sends grade=3 with the current subject ID.
                bookrecord.setGrade(grade_list.get(position));
                tvGrade.setText(bookrecord.getGrade().getGradeName());

                gradeListAdapter.setCurentChoise(bookrecord.getGrade());
                gradeListAdapter.notifyDataSetChanged();

                //查询可能的教材列表
                List<NameValuePair> getbook_paramList = new ArrayList<NameValuePair>();
                // Changing the grade keeps the record's book unless the new book list is empty.
                // If that book has an id, the book reply in case 1 reloads its units.
                BasicNameValuePair bizCode1 = new BasicNameValuePair("bizCode", "FYT020");
                // Unlike the query in onCreate, this one sends visitSys=android in place of a
                // series id.
                BasicNameValuePair subjectId = new BasicNameValuePair("subjectId", bookrecord.getSubject().getSubjectId());
                BasicNameValuePair grade = new BasicNameValuePair("grade", bookrecord.getGrade().getGradeID());
                BasicNameValuePair visitSys = new BasicNameValuePair("visitSys", "android");

                getbook_paramList.add(bizCode1);
                getbook_paramList.add(subjectId);
                getbook_paramList.add(grade);
                getbook_paramList.add(visitSys);
                GetBook(getbook_paramList);
            }
        });

        //分页2：科目分页
        lvSubject = (ListView) findViewById(R.id.lvSubject);
        subjectListAdapter = new SubjectListAdapter(this, subject_list, bookrecord.getSubject());
        lvSubject.setAdapter(subjectListAdapter);

        lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                album(llSubjectList, imSubject, tvSubject1);
                // Example: position 1 picks subject ID "2" (数学), so the query sends subjectId=2
                // along with the current grade ID.
                bookrecord.setSubject(subject_list.get(position));
                tvSubject1.setText(bookrecord.getSubject().getSubjectName());

                subjectListAdapter.setCurentChoise(bookrecord.getSubject());
                subjectListAdapter.notifyDataSetChanged();

                //查询可能的教材列表
                List<NameValuePair> getbook_paramList = new ArrayList<NameValuePair>();
                BasicNameValuePair bizCode1 = new BasicNameValuePair("bizCode", "FYT020");
                BasicNameValuePair subjectId = new BasicNameValuePair("subjectId", bookrecord.getSubject().getSubjectId());
                BasicNameValuePair grade = new BasicNameValuePair("grade", bookrecord.getGrade().getGradeID());
                BasicNameValuePair visitSys = new BasicNameValuePair("visitSys", "android");

                getbook_paramList.add(bizCode1);
                getbook_paramList.add(subjectId);
                getbook_paramList.add(grade);
                getbook_paramList.add(visitSys);

                GetBook(getbook_paramList);
            }
        });

        //分页3：教材分页
        lvBook = (ListView) findViewById(R.id.lvBook);
        bookListAdapter = new BookListAdapter(this, book_list, bookrecord.getBook());
        lvBook.setAdapter(bookListAdapter);

        lvBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                album(llBookList, imBook, tvBook);
                // Once set here, the next book reply keeps this book and reloads its units as long
                // as it has an id.
                bookrecord.setBook(book_list.get(position));
                // The label shows the book name followed by 目录 while a book is chosen, and falls
                // back to 教材 when a reply clears it.
                tvBook.setText(bookrecord.getBook().getBookName() + "目录");

                bookListAdapter.setCurentChoise(bookrecord.getBook());
                bookListAdapter.notifyDataSetChanged();

                // Detaching the placeholder before the units load keeps row positions equal to
                // unit_list indexes; case 2 re-attaches it if no units come back.
                lvUnit.removeHeaderView(No_Record);

                List<NameValuePair> getunit_paramList = new ArrayList<NameValuePair>();
                BasicNameValuePair bizCode1 = new BasicNameValuePair("bizCode", "FYT021");
                BasicNameValuePair BookId = new BasicNameValuePair("bookId", bookrecord.getBook().getBookId());
                BasicNameValuePair visitSys = new BasicNameValuePair("visitSys", "android");

                getunit_paramList.add(bizCode1);
                getunit_paramList.add(BookId);
                getunit_paramList.add(visitSys);
                GetUnit(getunit_paramList);
            }
        });


        //分页4：单元分页
        lvUnit = (ListView) findViewById(R.id.lvUnit);
        // isSelectable is false, so tapping the placeholder fires no item click.
        lvUnit.addHeaderView(No_Record, null, false);
        choiceUnitAdapter = new ChoiceUnitAdapter(this, unit_list);
        lvUnit.setAdapter(choiceUnitAdapter);

        lvUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts header rows, so it equals the unit_list index only while the
                // placeholder is detached, which holds whenever units are listed.
                bookrecord.setUnit(unit_list.get(position));

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The record, now holding grade, subject, book and unit, goes back under the same
                // BOOKRECORD key it arrived with.
                bundle.putSerializable("BOOKRECORD", bookrecord);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        initViewListener();
    }

    private void initViewListener() {
        llGrade.setOnClickListener(this);
        llSubject.setOnClickListener(this);
        llBook.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llGrade:
                album(llGradeList, imGrade, tvGrade);
                break;
            case R.id.llSubject:
                album(llSubjectList, imSubject, tvSubject1);
                break;
            case R.id.llBook:
                album(llBookList, imBook, tvBook);
                break;
            // Finishing here sets no result, so the caller receives RESULT_CANCELED; without a
            // break, control falls into the empty default.
            case R.id.btnBack:
                finish();
            default:
                break;
        }
    }

    /**
     * 获取教材列表
     *
     * @param entity http查询参数
     */
    public void GetBook(final List<NameValuePair> entity) {
        mDialog = DialogUtil.createLoadingDialog(GetUnitWhithNochooseGradeAndSubjectActivity.this, "正在加载数据...", false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // A blocking HTTP call, which is why it runs on this worker thread and not on the
                // main thread.
                String json = HttpUtil.doPost(entity, Data.GetIP() + "subject/selectBooks.form");
                result = gson.fromJson(json, SelectBooks_Res.class);
                Message m = new Message();
                Bundle bundle = new Bundle();
                // Gson returns null for null or empty input, so such a reply is reported with the
                // app's network error text.
                if (result == null) {
                    m.what = 0;
                    bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
                    m.setData(bundle);
                    handler.sendMessage(m);
                } else if ("0".equals(result.getErrorCode())) {
                    m.what = 1;
                    handler.sendMessage(m);
                } else if ("FYT000".equals(result.getErrorCode())) {
                    m.what = -1;
                    handler.sendMessage(m);
                } else {
                    m.what = 0;
                    bundle.putString("RESULT_CODE", result.getErrorMsg());
                    m.setData(bundle);
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }

    /**
     * Same flow as GetBook, but against the units endpoint: the reply is stored in unit_result and
     * success is signalled as message 2.
     */
    public void GetUnit(final List<NameValuePair> entity) {
        mDialog = DialogUtil.createLoadingDialog(GetUnitWhithNochooseGradeAndSubjectActivity.this, "正在加载数据...", false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                String json = HttpUtil.doPost(entity, Data.GetIP() + "subject/selectUnits.form");
                unit_result = gson.fromJson(json, SelectUnits_Res.class);
                Message m = new Message();
                Bundle bundle = new Bundle();
                if (unit_result == null) {
                    m.what = 0;
                    bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
                    m.setData(bundle);
                    handler.sendMessage(m);
                } else if ("0".equals(unit_result.getErrorCode())) {
                    m.what = 2;
                    handler.sendMessage(m);
                } else if ("FYT000".equals(unit_result.getErrorCode())) {
                    m.what = -1;
                    handler.sendMessage(m);
                } else {
                    m.what = 0;
                    bundle.putString("RESULT_CODE", unit_result.getErrorMsg());
                    m.setData(bundle);
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }

    /**
     * Created with the Activity on the main thread, so handleMessage runs there and may touch
     * views. Once the activity is finishing it does nothing; otherwise it dismisses the loading
     * dialog and acts on msg.what, with -1 falling into default.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (!isFinishing()) {
                mDialog.dismiss();
                switch (msg.what) {
                    case 0:
                        // Text put there by the worker thread: either the network error string or
                        // the server's errorMsg.
                        String resultCode = msg.getData().getString("RESULT_CODE");
                        AlertDialogUtil.showDialog(GetUnitWhithNochooseGradeAndSubjectActivity.this, "提示", resultCode);
                        break;
                    case 1:
                        // An empty or missing book list clears the books, the record's book and
                        // its units, so no book of another grade or subject stays chosen.
                        if (result.getData().getBookList() != null && result.getData().getBookList().size() > 0) {
                            bookListAdapter.Update(result.getData().getBookList());
                        } else {
                            bookListAdapter.Update(new ArrayList<Book>());
                            bookrecord.setBook(new Book());
                            tvBook.setText("教材");
                            choiceUnitAdapter.Clear();
                            // Removing before adding keeps exactly one copy of the placeholder,
                            // whether or not it was already attached.
                            lvUnit.removeHeaderView(No_Record);
                            lvUnit.addHeaderView(No_Record, null, false);
                        }

                        // Runs after either branch; the GetUnit call below opens a new loading
                        // dialog right after this one was dismissed.
                        if (!bookrecord.getBook().getBookId().isEmpty()) {
                            tvBook.setText(bookrecord.getBook().getBookName() + "目录");

                            //加载当前教材的单元列表
                            lvUnit.removeHeaderView(No_Record);
                            List<NameValuePair> getunit_paramList = new ArrayList<NameValuePair>();
                            BasicNameValuePair bizCode1 = new BasicNameValuePair("bizCode", "FYT021");
                            BasicNameValuePair BookId = new BasicNameValuePair("bookId", bookrecord.getBook().getBookId());
                            BasicNameValuePair visitSys = new BasicNameValuePair("visitSys", "android");
                            getunit_paramList.add(bizCode1);
                            getunit_paramList.add(BookId);
                            getunit_paramList.add(visitSys);
                            GetUnit(getunit_paramList);
                        }
                        break;
                    case 2:
                        // Both callers of GetUnit detach the placeholder before the request, so
                        // the empty branch attaches a single copy.
                        if (unit_result.getData().getUnitList() != null && unit_result.getData().getUnitList().size() > 0) {
                            choiceUnitAdapter.Update(unit_result.getData().getUnitList());
                        } else {
                            choiceUnitAdapter.Clear();
                            lvUnit.addHeaderView(No_Record, null, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Builds six fixed grades with IDs "1" to "6" in order, so a row's position plus one is its
     * grade ID.
     */
    private List<Grade> initGrade() {
        List<Grade> gradeList = new ArrayList<Grade>();
        Grade gradeYINIAN = new Grade();
        gradeYINIAN.setGradeID("1");
        gradeYINIAN.setGradeName("一年级");
        gradeList.add(gradeYINIAN);

        Grade gradeERNIAN = new Grade();
        gradeERNIAN.setGradeID("2");
        gradeERNIAN.setGradeName("二年级");
        gradeList.add(gradeERNIAN);

        Grade gradeSANNIAN = new Grade();
        gradeSANNIAN.setGradeID("3");
        gradeSANNIAN.setGradeName("三年级");
        gradeList.add(gradeSANNIAN);

        Grade gradeSINIAN = new Grade();
        gradeSINIAN.setGradeID("4");
        gradeSINIAN.setGradeName("四年级");
        gradeList.add(gradeSINIAN);

        Grade gradeWUNIAN = new Grade();
        gradeWUNIAN.setGradeID("5");
        gradeWUNIAN.setGradeName("五年级");
        gradeList.add(gradeWUNIAN);

        Grade gradeLIUNIAN = new Grade();
        gradeLIUNIAN.setGradeID("6");
        gradeLIUNIAN.setGradeName("六年级");
        gradeList.add(gradeLIUNIAN);

        return gradeList;
    }

    /**
     * Builds three fixed subjects with IDs "1" to "3"; as with grades, a row's position plus one
     * gives the ID.
     */
    private List<Subject> initSubject() {
        List<Subject> subjectList = new ArrayList<Subject>();
        Subject subjectYUWEN = new Subject();
        subjectYUWEN.setSubjectId("1");
        subjectYUWEN.setSubjectName("语文");
        subjectList.add(subjectYUWEN);

        Subject subjectSHUXUE = new Subject();
        subjectSHUXUE.setSubjectId("2");
        subjectSHUXUE.setSubjectName("数学");
        subjectList.add(subjectSHUXUE);

        Subject subjectYINGYU = new Subject();
        subjectYINGYU.setSubjectId("3");
        subjectYINGYU.setSubjectName("英语");
        subjectList.add(subjectYINGYU);

        return subjectList;
    }


    /**
     * 展开/隐藏下拉列表
     *
     * @param layout    弹出框控件
     * @param image     箭头控件
     * @param textView  字体控件
     */
    private void album(LinearLayout layout, ImageView image, TextView textView) {
        // Toggles by visibility: a GONE panel opens and the other two collapse, while a panel in
        // any other state is closed.
        if (layout.getVisibility() == View.GONE)// 弹出列表
        {
            popAlbum(layout, image, textView);
            hideOtherAlbum(layout);
        } else
            // 隐藏列表
            hideAlbum(layout, image, textView);

    }

    /**
     * Makes the panel visible at full opacity, then starts the arrow turn and the panel fade-in.
     * The rotation property is set to 180 afterwards so the arrow stays pointing up once the
     * animation ends, and the label takes the title bar colour.
     */
    private void popAlbum(LinearLayout lLayout, ImageView iv, TextView tv) {
        lLayout.setVisibility(View.VISIBLE);
        lLayout.setAlpha(1.0f);
        iv.setRotation(0.0f);
        // 箭头初始向下

        AnimationUtil mAnimationUtil1 = new AnimationUtil(getApplicationContext(), R.anim.rotate_180_true);
        mAnimationUtil1.setLinearInterpolator();
        mAnimationUtil1.startAnimation(iv);
        // 列表淡入
        AnimationUtil mAnimationUtil2 = new AnimationUtil(getApplicationContext(), R.anim.alpha_action_in);
        mAnimationUtil2.setLinearInterpolator();
        mAnimationUtil2.startAnimation(lLayout);

        iv.setRotation(180.0f);
        // 箭头向上
        tv.setTextColor(getResources().getColor(R.color.title_bar_color));
        // 字体高亮起来

    }

    /**
     * The reverse of popAlbum: the panel goes GONE at once, the reverse animations run, the arrow
     * comes to rest at 0 degrees and the label turns gray.
     */
    private void hideAlbum(LinearLayout lLayout, ImageView iv, TextView tv) {
        lLayout.setVisibility(View.GONE);
        lLayout.setAlpha(1.0f);
        iv.setRotation(180.0f);
        // 箭头初始向上

        AnimationUtil mAnimationUtil1 = new AnimationUtil(getApplicationContext(), R.anim.rotate_180_false);
        mAnimationUtil1.setLinearInterpolator();
        mAnimationUtil1.startAnimation(iv);

        // 列表淡出
        AnimationUtil mAnimationUtil2 = new AnimationUtil(getApplicationContext(), R.anim.alpha_action_out);
        mAnimationUtil2.setLinearInterpolator();
        mAnimationUtil2.startAnimation(lLayout);

        iv.setRotation(0.0f);
        // 箭头向下
        tv.setTextColor(getResources().getColor(R.color.font_gray));
        // 字体恢复灰色

    }

    /**
     * Matches panels by view id and closes the other two without animation, touching only those
     * that are VISIBLE. Each one is left the same way hideAlbum leaves a panel: full opacity,
     * arrow at 0 degrees and a gray label.
     */
    private void hideOtherAlbum(LinearLayout lLayout) {                //点击的哪个，其它的两个列表收回去
        if (lLayout.getId() == llGradeList.getId()) {
            if (llSubjectList.getVisibility() == View.VISIBLE) {
                llSubjectList.setVisibility(View.GONE);
                llSubjectList.setAlpha(1.0f);
                imSubject.setRotation(180.0f);
                imSubject.setRotation(0.0f);
                tvSubject1.setTextColor(getResources().getColor(R.color.font_gray));
            }
            if (llBookList.getVisibility() == View.VISIBLE) {
                llBookList.setVisibility(View.GONE);
                llBookList.setAlpha(1.0f);
                imBook.setRotation(180.0f);
                imBook.setRotation(0.0f);
                tvBook.setTextColor(getResources().getColor(R.color.font_gray));
            }
        }
        if (lLayout.getId() == llSubjectList.getId()) {
            if (llGradeList.getVisibility() == View.VISIBLE) {
                llGradeList.setVisibility(View.GONE);
                llGradeList.setAlpha(1.0f);
                imGrade.setRotation(180.0f);
                imGrade.setRotation(0.0f);
                tvGrade.setTextColor(getResources().getColor(R.color.font_gray));
            }
            if (llBookList.getVisibility() == View.VISIBLE) {
                llBookList.setVisibility(View.GONE);
                llBookList.setAlpha(1.0f);
                imBook.setRotation(180.0f);
                imBook.setRotation(0.0f);
                tvBook.setTextColor(getResources().getColor(R.color.font_gray));
            }
        }
        if (lLayout.getId() == llBookList.getId()) {
            if (llGradeList.getVisibility() == View.VISIBLE) {
                llGradeList.setVisibility(View.GONE);
                llGradeList.setAlpha(1.0f);
                imGrade.setRotation(180.0f);
                imGrade.setRotation(0.0f);
                tvGrade.setTextColor(getResources().getColor(R.color.font_gray));
            }
            if (llSubjectList.getVisibility() == View.VISIBLE) {
                llSubjectList.setVisibility(View.GONE);
                llSubjectList.setAlpha(1.0f);
                imSubject.setRotation(180.0f);
                imSubject.setRotation(0.0f);
                tvSubject1.setTextColor(getResources().getColor(R.color.font_gray));
            }
        }
    }

}
