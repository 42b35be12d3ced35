/*
 * Builds a shuttle-bus screen from the "shinhanbus" node of Firebase Realtime Database. When the
 * view is created, the day and the current hour and minute choose one of three paths. On weekends
 * and after weekday service hours, it shows a notice dialog and only loads the full timetable.
 * Otherwise it also fills a list of up to four upcoming departures, each paired with an arrival
 * time. Tapping show_table opens a dialog listing the shared full-timetable list, which a text box
 * filters by substring.
 */
package com.obbevan.shinhan_busway.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.obbevan.shinhan_busway.model.ArriveJihangBusTimeInfo;
import com.obbevan.shinhan_busway.model.BusTimeInfo;
import com.obbevan.shinhan_busway.model.NearBusTimeInfo;
import com.obbevan.shinhan_busway.model.TotalBusTimeInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class Menu1Fragment extends Fragment {

    private String mMainText;
    private String mSubText;
    private Drawable mImageDrawable;
    /**
     * Points at the "shinhanbus" child; every read in this class is relative to it.
     */
    private DatabaseReference mDatabaseRef;
    private Button Check_sign, Button_1, Button_2, btn_0, btn_1, btn_2, btn2, btn3, btn0, btn00, btnsubway;
    String shareTime1, shareTime2, shareTime3, shareTime4;
    RecyclerView mRvTotalBusTime;
    RecyclerView mRvNearBusTime;
    NearBusTimeAdapter mNearBusTimeAdapter;
    TotalBusTimeAdapter mTotalBusTimeAdapter;
    ViewGroup viewGroup;

    /**
     * The nearest-departure rows shown in recycler_view; filled only by BusTimer1 and handed to
     * the adapter after each change.
     */
    ArrayList<NearBusTimeInfo> mLstNearBusTime;
    /**
     * Every departure formatted as "H시 M분"; filled by searchTimeBusTable and shared by reference
     * with the timetable dialog's adapter.
     */
    ArrayList<TotalBusTimeInfo> mLstTotalBusTime;
    /**
     * Reused buffer for the dialog search; cleared on every call to searchFilter.
     */
    ArrayList<TotalBusTimeInfo> filteredList;

    /**
     * Set when the view is created and again in the dialog click and the weekday branch; the
     * BusTimer1 callback reads whatever values they hold when the data arrives.
     */
    int hour, min, checkToday;
    EditText mEtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lists are recreated here on each call, so rows from an earlier view are not carried
        // over.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_menu1, container, false);
        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("shinhanbus");

        mRvNearBusTime = v.findViewById(R.id.recycler_view);
        mNearBusTimeAdapter = new NearBusTimeAdapter(getContext());
        mRvNearBusTime.setAdapter(mNearBusTimeAdapter);

        Calendar time = Calendar.getInstance();
        hour = time.get(Calendar.HOUR_OF_DAY);
        min = time.get(Calendar.MINUTE);
        checkToday = time.get(Calendar.DAY_OF_WEEK);

        filteredList = new ArrayList<>();
        mLstTotalBusTime = new ArrayList<>();
        mLstNearBusTime = new ArrayList<>();

        TextView showTable = v.findViewById(R.id.show_table);
        showTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog and adapter, replacing the references held in
                // mRvTotalBusTime, mEtSearch and mTotalBusTimeAdapter.
                final Dialog dialog01 = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
                dialog01.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog01.setContentView(R.layout.customshowbustable);

                mRvTotalBusTime = dialog01.findViewById(R.id.recycler_custom);
                mEtSearch = dialog01.findViewById(R.id.search_Time);
                mTotalBusTimeAdapter = new TotalBusTimeAdapter(getContext());
                mRvTotalBusTime.setAdapter(mTotalBusTimeAdapter);

                Calendar time1 = Calendar.getInstance();
                hour = time1.get(Calendar.HOUR_OF_DAY);
                min = time1.get(Calendar.MINUTE);

                mEtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Any exception from filtering is swallowed, so typing never reaches an
                        // error handler.
                        try {
                            String msearch = mEtSearch.getText().toString();
                            searchFilter(msearch);
                        } catch (Exception e) {
                        }
                    }
                });

                // Passes the list itself, so rows that searchTimeBusTable adds later belong to the
                // same list object.
                mTotalBusTimeAdapter.setdataList(mLstTotalBusTime);

                Button bt_send = dialog01.findViewById(R.id.bt_send);
                bt_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog01.dismiss();
                    }
                });

                dialog01.show();
            }
        });

        // DAY_OF_WEEK uses Calendar constants, so only Saturday and Sunday take the weekend path;
        // every path still loads the full timetable.
        if ((checkToday == Calendar.SATURDAY) || (checkToday == Calendar.SUNDAY)) {
            TextView noData = v.findViewById(R.id.showNoData);
            searchTimeBusTable();
            noData.setText("주말에는 보여지는 데이터가 없어요.");
            showMessageforHoliday();
        } else {
            // Service ends at 21:31 and resumes at 07:00
            if (((hour == 21 && min >= 31) || (hour >= 22) || (hour <= 6))) {
                // For example, 21:30 falls to the else branch, while 21:31 and 06:59 land here;
                // 07:00 is the first minute treated as in service.
                TextView noData = v.findViewById(R.id.showNoData);
                noData.setText("금일 운행은 이미 종료되었어요.");
                searchTimeBusTable();
                showMessageforOvertime1();
            } else {
                // BusTimer1 only starts asynchronous reads, so the hour and minute set on the next
                // lines are normally the values its callback compares against.
                BusTimer1();
                Calendar time2 = Calendar.getInstance();
                hour = time2.get(Calendar.HOUR_OF_DAY);
                min = time2.get(Calendar.MINUTE);

                searchTimeBusTable();
            }
        }

        return v;
    }

    /**
     * Matches case-insensitively by substring on the main title. For example, "8시" keeps "8시 0분"
     * and "18시 30분", and an empty string keeps every row.
     */
    public void searchFilter(String msearch) {
        filteredList.clear();
        for (int i = 0; i < mLstTotalBusTime.size(); i++) {
            if (mLstTotalBusTime.get(i).getMainTitle().toLowerCase().contains(msearch.toLowerCase())) {
                filteredList.add(mLstTotalBusTime.get(i));
            }
        }
        // The adapter receives the same filteredList object each time, so its contents change on
        // the next search.
        try {
            mTotalBusTimeAdapter.filterList(filteredList);
        } catch (Exception e) {
        }
    }

    /**
     * Informational dialog with one confirm button that only dismisses it.
     */
    private void showMessageforHoliday() {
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
     * Same pattern as the weekend notice, but the button is attached as the negative button.
     */
    private void showMessageforOvertime1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("운행이 종료되었습니다. " + "\n" + "(오전 7시) 이후 다시 조회해주세요.");
        builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Reads "BusTime" once. Each child is appended to mLstTotalBusTime in snapshot order, and
     * repeated calls would append duplicates.
     */
    private void searchTimeBusTable() {
        final ArrayList<BusTimeInfo> lstBusTimeInfo = new ArrayList<>();
        mDatabaseRef.child("BusTime").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    BusTimeInfo busTime = postSnapshot.getValue(BusTimeInfo.class);
                    lstBusTimeInfo.add(busTime);

                    TotalBusTimeInfo totalBusInfo = new TotalBusTimeInfo();
                    // Hours and minutes are written unpadded, for example 9 and 5 become "9시 5분".
                    totalBusInfo.setMainTitle(busTime.getHours() + "시 " + busTime.getMin() + "분");
                    mLstTotalBusTime.add(totalBusInfo);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Starts two independent one-time reads, "ArriveBusTime" and "BusTime". Arrival and departure
     * entries are paired only by their position in each snapshot.
     */
    void BusTimer1() {
        final ArrayList<BusTimeInfo> lstBusTimeInfo = new ArrayList<>();
        final ArrayList<ArriveJihangBusTimeInfo> arriveJihangBusTimeInfo = new ArrayList<>();

        mDatabaseRef.child("ArriveBusTime").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each arrival entry is stored in snapshot order so that index i lines up with
                // departure i.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    ArriveJihangBusTimeInfo jihang = postSnapshot.getValue(ArriveJihangBusTimeInfo.class);
                    arriveJihangBusTimeInfo.add(jihang);
                }

                // Refreshes the list with whatever near rows exist when this read completes, which
                // may be none yet.
                mNearBusTimeAdapter.setListItem(mLstNearBusTime);
                mNearBusTimeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mDatabaseRef.child("BusTime").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    BusTimeInfo busTime = postSnapshot.getValue(BusTimeInfo.class);
                    lstBusTimeInfo.add(busTime);

                }

                // Counts departures found after the current time; the loop stops once four are
                // added.
                int busIndex = 0;

                // Collect up to four upcoming departures after the current time
                for (int i = 0; i < lstBusTimeInfo.size(); i++) {
                    try {
                        // The comparison is strict. At 9:15, an entry for 9:15 is skipped, while
                        // 9:20 and 10:00 pass. Entries are assumed to be in time order, so the
                        // first four matches are the next four.
                        if (lstBusTimeInfo.get(i).getHours() > hour || (lstBusTimeInfo.get(i).getHours() == hour && lstBusTimeInfo.get(i).getMin() > min)) {
                            busIndex++;

                            NearBusTimeInfo nearBusTimeInfo = new NearBusTimeInfo();
                            // The arrival list may still be empty if its read has not finished.
                            // Then get(i) throws, the catch prints the trace, and that departure
                            // gets no row, though busIndex has already been incremented.
                            nearBusTimeInfo.setSubTitle(arriveJihangBusTimeInfo.get(i).getHours()+"시 " + arriveJihangBusTimeInfo.get(i).getMin() +"분");
                            nearBusTimeInfo.setMainTitle(lstBusTimeInfo.get(i).getHours() + "시 " + lstBusTimeInfo.get(i).getMin() + "분");
                            // Every row gets the same boarding station label.
                            nearBusTimeInfo.setRideStation("로덴관");
                            mLstNearBusTime.add(nearBusTimeInfo);

                            // The break comes before the in-loop refresh, so the fourth row is
                            // pushed to the adapter by the update after the loop.
                            if (busIndex == 4) {
                                break;
                            }
                            mNearBusTimeAdapter.setListItem(mLstNearBusTime);
                            mNearBusTimeAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Final refresh covers both the early break and the case where no departure is
                // later than now.
                mNearBusTimeAdapter.setListItem(mLstNearBusTime);
                mNearBusTimeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });
    }

}
