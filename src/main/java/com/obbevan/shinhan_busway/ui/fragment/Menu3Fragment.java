/*
 * Offers three actions: a feedback form saved under shinhanbus/emailInfo, a notice dialog listing
 * the children of shinhanbus/User, and a button that opens WebViewShinhan. Both dialogs are built
 * once per onCreateView and reused on every tap, and their button listeners are attached again
 * each time they open. onCreateView also reads emailInfo once, ordered by title, and only writes
 * the entries to the log. A tap counter on the notice dialog's image opens writetextActivity on
 * its fourth tap.
 */
package com.obbevan.shinhan_busway.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obbevan.shinhan_busway.R;
import com.obbevan.shinhan_busway.adapter.GongGiAdapter;
import com.obbevan.shinhan_busway.model.EmailInfo;
import com.obbevan.shinhan_busway.model.User;
import com.obbevan.shinhan_busway.ui.activity.WebViewShinhan;
import com.obbevan.shinhan_busway.ui.activity.writetextActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Menu3Fragment extends Fragment {
    Dialog dialog01;
    Dialog dialog02;
    EditText etTitle, etContent, etPoint, etName;
    ViewGroup viewGroup;
    private FirebaseDatabase database;
    private DatabaseReference mDatabaseRef;

    /**
     * Refilled by the one-shot emailInfo read in onCreateView; it is cleared first, so only the
     * latest snapshot is kept.
     */
    private ArrayList<EmailInfo> mLstEmailInfo = new ArrayList<EmailInfo>();
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<User> arrayList;

    /**
     * Counts taps on the notice dialog's image; it lives in the fragment, so the count survives
     * closing and reopening the dialog.
     */
    int mCount = 0;

    //시간에 대한 부분
    long mNow = System.currentTimeMillis();
    /**
     * Evaluated once when the fragment object is built; the send handler reformats formatDate from
     * a new Date before each save.
     */
    Date mReDate = new Date(mNow);
    /**
     * HH gives a 24-hour clock, for example 14:05:09, and the formatter uses the default locale.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String formatDate = mFormat.format(mReDate);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_menu3, container, false);
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("shinhanbus");
        Button EmailRequestBtn = rootView.findViewById(R.id.send_email_btn);
        Button mGongGiShow = rootView.findViewById(R.id.show_text);

        //custom_dialog
        dialog01 = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
        dialog01.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
        dialog01.setContentView(R.layout.customdigtest);

        // This is a local, not the field: the listeners below capture this dialog, and this method
        // never assigns the dialog02 field.
        Dialog dialog02 = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
        dialog02.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
        dialog02.setContentView(R.layout.customgonggi);


        //dialog01 Customdigtest
        etTitle = dialog01.findViewById(R.id.et_title);
        etContent = dialog01.findViewById(R.id.et_message);
        etPoint = dialog01.findViewById(R.id.et_score);

        EmailRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because dialog01 is created only once, these listeners are attached again on
                // each tap and replace the earlier ones on the same buttons.
                Button btn_close = dialog01.findViewById(R.id.noBtn);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog01.dismiss();
                    }
                });

                Button send_btn = dialog01.findViewById(R.id.bt_send);
                send_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast appears before the write is issued and does not depend on the
                        // write's result.
                        Toast.makeText(getContext(), "내용이 잘 전송되었습니다. 잘 사용하고 계시다면 소중한 리뷰 부탁드리겠습니다. 큰 힘이 됩니다:)", Toast.LENGTH_LONG).show();
                        //안드로이드에서 뷰를 DB에 전달해서 보내주기
                        String titleText = etTitle.getText().toString();
                        String contentText = etContent.getText().toString();
                        String pointText = etPoint.getText().toString();

                        // The timestamp is stored in EmailInfo's name field; title, content and
                        // point are the raw field text, even when empty.
                        formatDate = mFormat.format(new Date());
                        EmailInfo emailInfo = new EmailInfo();
                        emailInfo.setContent(contentText);
                        emailInfo.setName(formatDate);
                        emailInfo.setTitle(titleText);
                        emailInfo.setPoint(pointText);

                        // push() adds a child with a generated key, so every send creates a
                        // separate entry instead of overwriting an existing one.
                        mDatabaseRef.child("emailInfo").push().setValue(emailInfo);
                        // The fields are cleared so the reused dialog opens blank next time.
                        etTitle.setText("");
                        etContent.setText("");
                        etPoint.setText("");
                        dialog01.dismiss();
                    }
                });
                dialog01.show();


            }
        });



        // Runs once per view creation. The result is only logged at error level, one line per
        // field, and String.valueOf prints null fields as "null".
        mDatabaseRef.child("emailInfo").orderByChild("title").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                mLstEmailInfo.clear();
                for (DataSnapshot shot : snapshot.getChildren()) {
                    EmailInfo emailInfo = shot.getValue(EmailInfo.class);
                    mLstEmailInfo.add(emailInfo);
                }
                for (int i = 0; i < mLstEmailInfo.size(); i++) {
                    Log.e("getName", String.valueOf(mLstEmailInfo.get(i).getName()));
                    Log.e("getTitle", String.valueOf(mLstEmailInfo.get(i).getTitle()));
                    Log.e("getPoint", String.valueOf(mLstEmailInfo.get(i).getPoint()));
                    Log.e("getContent", String.valueOf(mLstEmailInfo.get(i).getContent()));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        mGongGiShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and adapter are recreated on every tap, so the User entries are loaded
                // fresh each time rather than appended to an earlier list.
                recyclerView = dialog02.findViewById(R.id.recycler_custom_gonggi);
                arrayList = new ArrayList<>();
                adapter = new GongGiAdapter(getContext(), arrayList);
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                // If this read is cancelled, the list stays empty and the dialog shows no entries.
                mDatabaseRef.child("User").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot shot : snapshot.getChildren()) {
                            arrayList.add(shot.getValue(User.class));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                Button NoBtn = dialog02.findViewById(R.id.yes_btn);
                NoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog02.dismiss();
                    }
                });


                ImageView myPage = dialog02.findViewById(R.id.mypage);
                myPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // From a new fragment: taps 1 and 2 do nothing, tap 3 shows a toast, and
                        // tap 4 opens writetextActivity. Tap 5 resets the count to 0 with no other
                        // effect, so opening writetextActivity again takes four more taps after
                        // that.
                        mCount++;
                        if (mCount == 4) {
                            Toast.makeText(getContext(), "관리자 페이지로 넘어갑니다.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), writetextActivity.class);
                            startActivity(intent);

                        } else if (mCount == 3) {
                            Toast.makeText(getContext(), "3번 클릭하셨습니다.", Toast.LENGTH_SHORT).show();
                        } else if (mCount > 4) {
                            mCount = 0;
                        }
                    }
                });
                dialog02.show();
            }
        });


        // Opens WebViewShinhan with no extras.
        Button webBtn = rootView.findViewById(R.id.btn3);
        webBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewShinhan.class);
                startActivity(intent);
            }
        });

        return rootView;
    }


}
