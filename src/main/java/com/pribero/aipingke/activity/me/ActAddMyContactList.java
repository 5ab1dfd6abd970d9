/*
 * Drives the contacts screen as a chain of HTTP calls that all report to this activity's success
 * and fail callbacks, told apart by their request codes. initData uploads the phone's contacts.
 * The upload reply, or its failure, triggers the index request, and that reply fills the list.
 * actingItem remembers the row whose button was pressed last, so a later callback or activity
 * result knows which row to update. Every request shows the loading dialog, and each callback
 * dismisses it first.
 */
package com.pribero.aipingke.activity.me;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyContactListAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.me.PhoneContacts;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加通讯录好友
 * Reads the phone's contacts, uploads them (UploadPhoneBook, data = JSON array of
 * {phonename, phone}), then lists what the server knows of them (IndexPhonebook, a JSON array of
 * PhoneContacts). The search box asks SearchPhonebook; an empty search lists all again.
 * Each row's button acts by status:
 * 0 (not registered) "邀请": an SMS invitation to the number;
 * 4 (registered) "添加": ActAddFriendsMsg by phone number, and the row shows 5 when it returns 101;
 * 2 (asked me) "接受": AddPhoneBook for the number, and the row shows 3 on success;
 * 1, 3, 5: nothing.
 */
public class ActAddMyContactList extends BaseActivity implements HttpUtils.HttpCallBackListener {

    /**
     * Request code for ActAddFriendsMsg; onActivityResult updates a row only when this code comes
     * back together with RESULT_SENT.
     */
    public static final int REQUEST_ADD_FRIEND = 1002;

    private ListView mListView;
    private TextView mTvEmpty;
    private ClearEditText mEtSearch;
    private MyContactListAdapter adapter;
    private UserHttpRequest httpRequest;
    /**
     * Set on every button click, including the SMS case, and never cleared, so a later result
     * always applies to the most recently clicked row.
     */
    private PhoneContacts actingItem;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_add_my_contact_list;
    }

    @Override
    public void initView() {
        new TitleBarView(baseActivity).setTitle("添加通讯录好友");
        mListView = (ListView) findViewById(R.id.lv_contact);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        adapter = new MyContactListAdapter(this, R.layout.item_new_friend);
        mListView.setAdapter(adapter);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the keyboard's search or done action, or on an Enter key event.
                // The event is null for plain IME actions, hence the null check; returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(mEtSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
        showLoadingDialog();
        // The contacts are read synchronously here, before the upload request starts.
        httpRequest.uploadPhoneBook(HttpRequestCode.UPLOAD_PHONE_BOOK_CODE, readContacts(), this);
    }

    private void search(String key) {
        showLoadingDialog();
        // A box that is empty after trimming counts as no search, so clearing it and pressing
        // search shows the full index again.
        if (TextUtils.isEmpty(key)) {
            httpRequest.indexPhonebook(HttpRequestCode.INDEX_PHONE_BOOK_CODE, this);
        } else {
            httpRequest.searchPhonebook(HttpRequestCode.SEARCH_PHONEBOOK_CODE, key, this);
        }
    }

    /**
     * The phone's contacts as a JSON array of {phonename, phone}, spaces and dashes taken out of
     * the numbers; "[]" when there are none or they cannot be read.
     */
    private String readContacts() {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            // Only name and number are projected, so column 0 is DISPLAY_NAME and column 1 is
            // NUMBER in the reads below. Each phone row is one number, so a contact with two
            // numbers yields two entries. A read failure, such as a missing contacts permission,
            // is caught below and keeps what was collected so far.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    // Rows without a number are skipped; the name may still be null.
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    JSONObject contact = new JSONObject();
                    contact.put("phonename", cursor.getString(0));
                    // For example "12 34-56" becomes "123456"; other characters, such as
                    // parentheses or a leading plus, stay.
                    contact.put("phone", number.replace(" ", "").replace("-", ""));
                    array.add(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With nothing collected this returns "[]".
        return array.toJSONString();
    }

    /**
     * The click listener for a row's status button.
     */
    public View.OnClickListener myOnClickListener(final PhoneContacts item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before branching, so onActivityResult and the FRIEND_VERIFY_ADD_CODE
                // callback can find the row.
                actingItem = item;
                if (item.getStatus() == 0) {
                    // The smsto URI opens an SMS app addressed to the contact with the text filled
                    // in; the row itself is not changed afterwards.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.getPhone()));
                    intent.putExtra("sms_body", "我在用这个运动应用，一起来运动吧，下载后加我为好友");
                    startActivity(intent);
                } else if (item.getStatus() == 4) {
                    ActAddFriendsMsg.startAction(baseActivity, REQUEST_ADD_FRIEND, item.getPhone(), 1);
                } else if (item.getStatus() == 2) {
                    showLoadingDialog();
                    // Accepting reuses the phone-number add request with an empty message, but
                    // under FRIEND_VERIFY_ADD_CODE, so its success reaches the accept branch in
                    // success.
                    httpRequest.addPhonebook(HttpRequestCode.FRIEND_VERIFY_ADD_CODE, item.getPhone(), "", ActAddMyContactList.this);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled ActAddFriendsMsg returns a different result code and leaves the row
        // unchanged.
        if (requestCode == REQUEST_ADD_FRIEND && resultCode == ActAddFriendsMsg.RESULT_SENT && actingItem != null) {
            adapter.setSelect(actingItem, 5);
        }
    }

    private void showList(String result) {
        List<PhoneContacts> list = null;
        try {
            // An unparseable reply is logged and treated as an empty list, so the empty-state text
            // shows.
            list = JSON.parseArray(result, PhoneContacts.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // addFirst replaces every row, so each index or search reply replaces the previous
        // results.
        adapter.addFirst(list);
        mTvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Dismissed first in every branch; the upload branch then shows it again for the follow-up
        // index request.
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.UPLOAD_PHONE_BOOK_CODE) {
            showLoadingDialog();
            httpRequest.indexPhonebook(HttpRequestCode.INDEX_PHONE_BOOK_CODE, this);
        } else if (httpResultCode == HttpRequestCode.INDEX_PHONE_BOOK_CODE
                || httpResultCode == HttpRequestCode.SEARCH_PHONEBOOK_CODE) {
            showList(result);
        } else if (httpResultCode == HttpRequestCode.FRIEND_VERIFY_ADD_CODE) {
            showShortToast(result);
            if (actingItem != null) {
                adapter.setSelect(actingItem, 3);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
        // Only an upload failure continues the chain; a failed index, search or accept just shows
        // the message.
        if (httpResultCode == HttpRequestCode.UPLOAD_PHONE_BOOK_CODE) {
            // The list of already uploaded contacts can still be shown.
            httpRequest.indexPhonebook(HttpRequestCode.INDEX_PHONE_BOOK_CODE, this);
        }
    }
}
