/*
 * Shows the bus's upcoming departures and its full timetable, both read from the Firebase node
 * "shinhanbus". onCreateView reads the current hour, minute and weekday, then takes one of three
 * paths: weekend, after service hours, or service running. The first two paths show a notice and
 * an alert, and only the last calls BusTimer1 to fill the near-time list. Every path calls
 * searchTimeBusTable to fill mLstTotalBusTime. Tapping the table label opens a dialog that shows
 * that list and narrows it through searchFilter as the user types. All database reads are one-shot
 * listeners whose callbacks run after onCreateView has returned.
 */
package com.obbevan.shinhan_busway.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obbevan.shinhan_busway.R;
import com.obbevan.shinhan_busway.adapter.NearBusTimeAdapter;
import com.obbevan.shinhan_busway.adapter.TotalBusTimeAdapter;
import com.obbevan.shinhan_busway.model.ArriveJihangBusTimeInfo2;
import com.obbevan.shinhan_busway.model.BusTimeInfo2;
import com.obbevan.shinhan_busway.model.NearBusTimeInfo;
import com.obbevan.shinhan_busway.model.TotalBusTimeInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class Menu2Fragment extends Fragment {
    private Button btn0, btn2, btn3, btnsubway,Check_sign, Button_1, Button_2, btn_0,btn_1, btn_2, btn00;

    private Drawable mImageDrawable;
    private String mMainText;
    private String mSubText;

    //Firebase accesss
    private DatabaseReference mDatabaseRef;

    //recycler view
    RecyclerView mRvNearBusTime; //가장 가까운 시간의 버스 보여주기
    RecyclerView mRvTotalBusTime; // 전체시간의 버스 보여주기
    //어댑터
    NearBusTimeAdapter mNearBusTimeAdapter;
    TotalBusTimeAdapter mTotalBusTimeAdapter;
    EditText mEtSearch;
    //배열
    ArrayList<TotalBusTimeInfo> mLstTotalBusTime; //전체시간
    /**
     * Filled by BusTimer1 with at most four upcoming departures; it starts empty each time the
     * view is created.
     */
    ArrayList<NearBusTimeInfo> mLstNearBusTime; //가장가까운 시간
    /**
     * Reused buffer for search results: searchFilter clears and refills it on every change to the
     * search text.
     */
    ArrayList<TotalBusTimeInfo> filteredList;



    /**
     * Current time and weekday taken in onCreateView; BusTimer1's callback compares departures
     * against hour and min.
     */
    int hour;
    int min;
    int checkToday;
    ViewGroup viewGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_menu2, container, false);
        TextView show_table = rootView.findViewById(R.id.show_table2);
        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("shinhanbus");
        mRvNearBusTime = rootView.findViewById(R.id.recycler_view);
        mNearBusTimeAdapter = new NearBusTimeAdapter(getContext());
        mRvNearBusTime.setAdapter(mNearBusTimeAdapter);

        Calendar mCal = Calendar.getInstance();
        hour = mCal.get(Calendar.HOUR_OF_DAY);
        min = mCal.get(Calendar.MINUTE);
        checkToday = mCal.get(Calendar.DAY_OF_WEEK);

        filteredList = new ArrayList<>();
        mLstTotalBusTime = new ArrayList<>();
        mLstNearBusTime = new ArrayList<>();

        show_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog, adapter and watcher are built on every tap, so mRvTotalBusTime and
                // mEtSearch point at the most recently opened dialog.
                final Dialog dialog01 = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
                dialog01.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
                dialog01.setContentView(R.layout.customshowbustable);

                mRvTotalBusTime = dialog01.findViewById(R.id.recycler_custom);
                mEtSearch = dialog01.findViewById(R.id.search_Time);
                mTotalBusTimeAdapter = new TotalBusTimeAdapter(getContext());
                mRvTotalBusTime.setAdapter(mTotalBusTimeAdapter);

                // Re-reads the clock into the shared hour and min fields; nothing inside the
                // dialog reads them.
                Calendar mCal = Calendar.getInstance();
                hour = mCal.get(Calendar.HOUR_OF_DAY);
                min = mCal.get(Calendar.MINUTE);

                mEtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reads the whole field rather than the Editable argument; any exception
                        // from filtering is caught and ignored.
                        try {
                            String text = mEtSearch.getText().toString();
                            searchFilter(text);
                        } catch (Exception e) {

                        }

                    }
                });


                // The dialog starts with the full list, holding whatever searchTimeBusTable has
                // loaded by the time of the tap.
                mTotalBusTimeAdapter.setdataList(mLstTotalBusTime);

                Button btn_close = dialog01.findViewById(R.id.bt_send);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog01.dismiss();
                    }
                });
                dialog01.show();

            }


        });

        // Weekends are checked before any time check. In the next condition && binds tighter than
        // ||, so it means 21:46 to 21:59, or hour 22 to 23, or hour 0 to 6: 21:45 and 07:00 fall
        // through to the running branch, while 21:46 and 06:59 do not.
        if (checkToday == Calendar.SUNDAY || checkToday == Calendar.SATURDAY) {
            TextView NoData = rootView.findViewById(R.id.showNoData);
            searchTimeBusTable();
            // 토요일(7) , 일요일(1)
            NoData.setText("주말에는 보여지는 데이터가 없어요.");
            showMessageforHoliday();
        } else if (hour == 21 && min >= 46 || hour >= 22 || hour <=6) {

            // Service is over: the notice and alert come first, and the full timetable is still
            // loaded for the table dialog.
            TextView NoData = rootView.findViewById(R.id.showNoData);
            NoData.setText("금일 운행은 이미 종료되었어요.");
            showMessageforOvertime1();
            searchTimeBusTable();

        } else {
            // Only this branch loads upcoming departures, so on weekends and after hours the
            // near-time list stays empty.
            BusTimer1();
            // At this point BusTimer1 has only registered its listeners; their callbacks run later
            // and compare against the hour and min written here.
            Calendar mCal1 = Calendar.getInstance();
            hour = mCal1.get(Calendar.HOUR_OF_DAY);
            min = mCal1.get(Calendar.MINUTE);
            searchTimeBusTable();

        }



        return rootView;
    }

    /**
     * Case-insensitive substring match on each entry's main title, so "9" matches both "9시 5분" and
     * "19시 30분", and an empty string matches every entry. The matches are handed to the adapter as
     * the shared filteredList.
     */
    public void searchFilter(String text) {


        filteredList.clear();
        // running a for loop to compare elements.
        for (int i = 0; i < mLstTotalBusTime.size(); i++) {
            // checking if the entered string matched with any item of our recycler view.
            if (mLstTotalBusTime.get(i).getMainTitle().toLowerCase().contains(text.toLowerCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredList.add(mLstTotalBusTime.get(i));
            }
        }
        try {
            mTotalBusTimeAdapter.filterList(filteredList);
        } catch (Exception e) {

        }

    }


    /**
     * Alert for Saturdays and Sundays; its only button closes it.
     */
    public void showMessageforHoliday() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("주말에는 운행하지 않습니다.");
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }





    /**
     * Alert for times outside service hours; its one button sits in the negative slot and only
     * dismisses.
     */
    private void showMessageforOvertime1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("운행이 종료되었습니다. \n(오전 7시) 이후 다시 조회해주세요.");
        builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        builder.show();
    }



    /**
     * Loads every child of BusTime2 once and appends an "H시 M분" title for each to
     * mLstTotalBusTime. Numbers are not zero-padded, so hours 8 and min 5 give "8시 5분". The list
     * is not cleared here; onCreateView creates a new list before each call.
     */
    public void searchTimeBusTable() {
        ArrayList<BusTimeInfo2> lstBusTimeInfo = new ArrayList<>();

        // If the read is cancelled nothing is added, and the table dialog shows an empty list.
        mDatabaseRef.child("BusTime2").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot mShowAllBusTimeTable : snapshot.getChildren()) {
                    BusTimeInfo2 busTimeInfo = mShowAllBusTimeTable.getValue(BusTimeInfo2.class);
                    lstBusTimeInfo.add(busTimeInfo);
                    TotalBusTimeInfo mTotalBusTimeInfo = new TotalBusTimeInfo();
                    mTotalBusTimeInfo.setMainTitle(busTimeInfo.getHours() + "시 " + busTimeInfo.getMin() + "분");
                    mLstTotalBusTime.add(mTotalBusTimeInfo);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Makes two independent one-shot reads: arrival times from ArriveBusTime2 and departures from
     * BusTime2. From them it builds up to four NearBusTimeInfo entries for departures strictly
     * after hour:min. Each entry is labelled with the arrival time at the same index and the
     * station 지행역.
     */
    void BusTimer1() {

        ArrayList<BusTimeInfo2> lstBusTimeInfo = new ArrayList<>();
        ArrayList<ArriveJihangBusTimeInfo2> arriveJihangBusTimeInfo = new ArrayList<>(); // 지행 시간 알려주기

        mDatabaseRef.child("ArriveBusTime2").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot shot2 : snapshot.getChildren()) {
                    ArriveJihangBusTimeInfo2 time = shot2.getValue(ArriveJihangBusTimeInfo2.class);
                    arriveJihangBusTimeInfo.add(time);

                }

                // Pushes mLstNearBusTime as it stands, which is still empty if the BusTime2 read
                // has not finished.
                mNearBusTimeAdapter.setListItem(mLstNearBusTime);
                mNearBusTimeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        mDatabaseRef.child("BusTime2").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot shot22 : snapshot.getChildren()) {
                    BusTimeInfo2 busTimeInfo = shot22.getValue(BusTimeInfo2.class);
                    lstBusTimeInfo.add(busTimeInfo);
                }
                // Counts the entries added so far; the loop follows database order, so the first
                // four later departures are taken.
                int priority = 0;

                for (int i = 0; i < lstBusTimeInfo.size(); i++) {
                    try {
                        // Only strictly later departures pass: with the time at 14:30, a 14:30
                        // departure is skipped, while 14:31 and 15:00 are kept.
                        if (lstBusTimeInfo.get(i).getHours() > hour || (lstBusTimeInfo.get(i).getHours() == hour && lstBusTimeInfo.get(i).getMin() > min)) {

                            priority++;
                            NearBusTimeInfo mNearBusInfo = new NearBusTimeInfo();
                            // Arrivals and departures are matched by position i, so both nodes
                            // must list trips in the same order. An index beyond the arrival list
                            // throws, and the catch below skips that entry.
                            mNearBusInfo.setSubTitle(arriveJihangBusTimeInfo.get(i).getHours() + "시" + " " + arriveJihangBusTimeInfo.get(i).getMin() + "분");
                            Log.d("testtest", lstBusTimeInfo.get(i).getHours() + "시" + " " + lstBusTimeInfo.get(i).getMin() + "분");
                            mNearBusInfo.setMainTitle(lstBusTimeInfo.get(i).getHours() + "시" + " " + lstBusTimeInfo.get(i).getMin() + "분");
                            mNearBusInfo.setRideStation("지행역");
                            mLstNearBusTime.add(mNearBusInfo);

                            // The break comes after the fourth entry is added, so four are kept.
                            // With departures at 10:00, 10:30, 11:00, 11:30 and 12:00 and the time
                            // at 09:50, 12:00 is never reached. The adapter update below is
                            // skipped on that pass and done after the loop.
                            if (priority == 4) break;
                            mNearBusTimeAdapter.setListItem(mLstNearBusTime);
                            mNearBusTimeAdapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This final push covers the break case and the case where no later departure
                // exists.
                mNearBusTimeAdapter.setListItem(mLstNearBusTime);
                mNearBusTimeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }
}
