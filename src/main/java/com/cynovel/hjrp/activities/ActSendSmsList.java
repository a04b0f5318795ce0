/*
 * Shows a list of text messages handed in by the launching screen and sends them one by one after
 * the send-all button is pressed. The list goes to a RecyclerView adapter. sendSMS sends the entry
 * at nextIndex, marks it sent, refreshes the adapter and posts sendRunnable to send the next one
 * half a second later. nextIndex and the handler are shared by the button path and the runnable,
 * and the index goes back to 0 after the last message.
 */
package com.cynovel.hjrp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.AdapterSmsList;
import com.cynovel.hjrp.adapters.ItemClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.model.ObjSms;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class ActSendSmsList extends BaseActivity {
    private AdapterSmsList smsListAdaptor;
    /**
     * Stays null when the activity is started without extras.
     */
    private ArrayList<ObjSms> smsList;
    private ItemClickListener onItemClickListener = new ItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // A tap on a card sends nothing: the list is sent with the send-all button.
        }
    };
    /**
     * Index of the next message to send, from 0 to size minus 1.
     */
    int nextIndex = 0;
    /**
     * Bound to the looper of the thread that creates the activity, the main thread, so
     * sendRunnable may update the list views.
     */
    Handler handler = new Handler();

    Runnable sendRunnable = new Runnable() {
        @Override
        public void run()
        {
            sendSMS();

        }
    };

    @Override
    public  void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms_list);

        ButterKnife.bind(this);
        loadAdBanner();

        // The list must be read here, before initContentUI, because the adapter is built from it.
        Bundle extras = getIntent().getExtras();
        if(extras != null)  {
            smsList = (ArrayList<ObjSms>)extras.getSerializable("SmsList");
        }

        initToolbar();
        initContentUI();

        showIntAd();
    }

    @Override
    protected void onDestroy() {
        // A batch still being sent stops when the user leaves the screen; a recreation (such as
        // a rotation) lets it finish.
        if (isFinishing()) handler.removeCallbacks(sendRunnable);
        super.onDestroy();
    }

    private void initContentUI(){
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        smsListAdaptor = new AdapterSmsList(this, smsList, onItemClickListener);
        mRecyclerView.setAdapter(smsListAdaptor);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.act_send_sms_title);
    }

    @OnClick(R.id.btnSendAll)
    public void sendToAll(){
        sendSMS();
    }

    // Sends the current message, then schedules the next one until the list is done
    private void sendSMS(){
        // nextIndex must point at an entry of smsList here, so the list needs at least one
        // message.
        ObjSms objSms = smsList.get(nextIndex);
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS into parts, which are sent together as one
        // multipart message.
        ArrayList<String> parts = smsManager.divideMessage(objSms.getMessage());
        // With null sent and delivery intents nothing is reported back, so the status below means
        // handed to SmsManager, not delivered.
        smsManager.sendMultipartTextMessage(objSms.getRecipientNumber(), null, parts, null, null);
        // The toast shows the zero-based index, so the first message reads "Message sent 0".
        Toasty.success(getApplicationContext(), "Message sent " + nextIndex, Toast.LENGTH_LONG).show();

        objSms.setStatus("SENT");
        smsListAdaptor.notifyDataSetChanged();
        nextIndex++;
        // For three messages the button sends index 0 and posts, 500 ms later index 1 is sent and
        // posted again, then index 2 is sent, nextIndex reaches 3, equals the size, is reset to 0
        // and nothing more is posted.
        if(nextIndex == smsList.size()){
            nextIndex = 0;
            handler.removeCallbacks(sendRunnable);
        }
        else
            handler.postDelayed(sendRunnable, 500);
    }
}
