/*
 * Lets the user switch a daily reminder and a weekly sync on or off, and pick the reminder time on
 * two wheels (hours 0–23, minutes 0–59). State is loaded from and saved to an AlarmSettings
 * instance. onCreate looks up the views first, then initData reads the stored flags, wires the
 * click handlers and builds the wheels. Every wheel change writes a zero-padded "HH:MM" into a
 * read-only text field and into settings. The alarm itself is re-applied when the reminder is
 * toggled, when the confirm button is pressed, and in onDestroy.
 */
package com.dalvario.zhaogongzuowang.user_info;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.util.EventReporter;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.notification.NotifyState;
import com.dalvario.zhaogongzuowang.wheel.widget.OnWheelChangedListener;
import com.dalvario.zhaogongzuowang.wheel.widget.OnWheelScrollListener;
import com.dalvario.zhaogongzuowang.wheel.widget.WheelScrollListener;
import com.dalvario.zhaogongzuowang.wheel.widget.WheelView;
import com.dalvario.zhaogongzuowang.wheel.widget.adapters.NumericWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class Backup_remind_setup_Activity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Set to this activity in initData and used to build AlarmSettings.
     */
    private Context context;
    /**
     * The defaults are replaced by the stored values in initData; this tracks the current on/off
     * state of the daily reminder toggle.
     */
    private boolean remindEnabled = true;
    private boolean syncEnabled = true;
    private ImageView remindImage, syncImage;
    private RelativeLayout syncLayout, remindLayout;
    private FrameLayout remindTimeLayout;
    private LinearLayout timePickerLayout;
    private EditText alarmTimeInput;
    private View backView;
    private ImageView backImage;
    private Button confirmButton;
    /**
     * Shared by every wheel listener: true between scroll start and scroll finish, so the change
     * listener skips updates while the wheel is still moving.
     */
    private Boolean wheelScrolling = false;
    /**
     * Mirrors whether timePickerLayout is visible; both time-row click handlers flip it together
     * with the visibility.
     */
    private Boolean timePickerShown = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_backup_remind_setup_activity);
        // initViews must run before initData, because initData reads and wires the views found
        // here.
        initViews();
        initData();
    }

    /**
     * Created in initData; onClick and onDestroy rely on initData having run.
     */
    AlarmSettings settings;

    /**
     * 布局初始化
     */
    @Override
    protected void initViews() {
        remindImage = (ImageView) findViewById(R.id.btn_remind_everday);
        syncImage = (ImageView) findViewById(R.id.btn_sync_everyweek);
        syncLayout = (RelativeLayout) findViewById(R.id.RL_sync_everyweek);
        remindLayout = (RelativeLayout) findViewById(R.id.RL_remind_everyday);
        remindTimeLayout = (FrameLayout) findViewById(R.id.FL_remind_time);
        timePickerLayout = (LinearLayout) findViewById(R.id.RL_time_picker);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        alarmTimeInput = (EditText) findViewById(R.id.alarm_time);
        backView = (View) findViewById(R.id.v_back);
        backImage = (ImageView) findViewById(R.id.btn_backup_remind_setup_back);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        context = this;
        // Must exist before the flags are read below and before setupTimeWheels asks for the
        // stored time.
        this.settings = new AlarmSettings(context);
        // The picker starts hidden, which matches timePickerShown starting false.
        timePickerLayout.setVisibility(View.INVISIBLE);
        // 设置为不可弹出软键盘
        alarmTimeInput.setInputType(EditorInfo.TYPE_NULL);

        remindEnabled = settings.isRemindEnabled();
        syncEnabled = settings.isSyncEnabled();

        if (remindEnabled) {
            remindImage.setImageResource(R.drawable.jjb_on);
        } else {
            remindImage.setImageResource(R.drawable.jjb_off);
        }

        if (syncEnabled) {
            syncImage.setImageResource(R.drawable.jjb_on);
        } else {
            syncImage.setImageResource(R.drawable.jjb_off);
        }

        // Tapping the time row toggles the picker open or closed; focus goes to the text field
        // when the picker opens and is cleared when it closes.
        remindTimeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tracker.logEvent("532", OpType.onClick);
                if (!timePickerShown) {
                    timePickerShown = true;
                    timePickerLayout.setVisibility(View.VISIBLE);
                    alarmTimeInput.requestFocus();
                } else {
                    timePickerShown = false;
                    timePickerLayout.setVisibility(View.INVISIBLE);
                    alarmTimeInput.clearFocus();
                }
            }
        });

        // Same toggle as the time row, so tapping the read-only time text also opens or closes the
        // picker; unlike the row, it logs no event.
        alarmTimeInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!timePickerShown) {
                    timePickerShown = true;
                    timePickerLayout.setVisibility(View.VISIBLE);
                    alarmTimeInput.requestFocus();
                } else {
                    timePickerShown = false;
                    timePickerLayout.setVisibility(View.INVISIBLE);
                    alarmTimeInput.clearFocus();
                }
            }
        });
        // Flips the reminder, shows or hides the time row to match, reports the new state, then
        // saves it and applies the alarm at once.
        remindLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tracker.logEvent("531", OpType.onClick);
                if (remindEnabled) {
                    remindEnabled = false;
                    remindImage.setImageResource(R.drawable.jjb_off);
                    remindTimeLayout.setVisibility(View.GONE);
                } else {
                    remindEnabled = true;
                    remindImage.setImageResource(R.drawable.jjb_on);
                    remindTimeLayout.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject obj = new JSONObject();
                    // The value put under this key is the state after the flip, so true means the
                    // reminder is now on.
                    obj.put("closeAlarm", remindEnabled);
                    EventReporter.report("alarmEvent", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The time argument here is an empty string, so only the on/off state is passed
                // along with it.
                settings.setRemind(remindEnabled, "");
                settings.applyAlarm();
            }
        });
        // Only saves the sync flag; unlike the reminder toggle it neither logs nor calls
        // applyAlarm.
        syncLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (syncEnabled) {
                    syncEnabled = false;
                    syncImage.setImageResource(R.drawable.jjb_off);
                } else {
                    syncEnabled = true;
                    syncImage.setImageResource(R.drawable.jjb_on);
                }
                settings.setSync(syncEnabled);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The wheels are built after the flags are loaded, because setupTimeWheels reads the
        // stored remind time through settings.
        setupTimeWheels();
        // The earlier check only sets the image; this branch is also what hides the time row on
        // start when the reminder is stored as off.
        if (!settings.isRemindEnabled()) {
            remindEnabled = false;
            remindImage.setImageResource(R.drawable.jjb_off);
            remindTimeLayout.setVisibility(View.GONE);
        }
        if (!settings.isSyncEnabled()) {
            syncImage.setImageResource(R.drawable.jjb_off);
        }

        // The confirm button goes through this activity's onClick switch instead of an anonymous
        // listener.
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wheel changes only call setRemind and never applyAlarm, so this makes the last picked
        // time take effect even without pressing confirm.
        settings.applyAlarm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the picker, moves focus off the text field, saves the shown time with the
            // reminder forced on, applies the alarm and refreshes the notification state.
            case R.id.button_confirm:
            	this.trackClick("设置-设置-备份与提醒-提醒设置-确认按钮", new View[]{confirmButton});
                timePickerLayout.setVisibility(View.INVISIBLE);
                remindTimeLayout.requestFocus();
                // The saved text is whatever the wheels last wrote, already zero-padded, e.g.
                // "07:05".
                settings.setRemind(true, alarmTimeInput.getText().toString());
                Log.e("hj", settings.getRemindTime() + "---time");
                settings.applyAlarm();
                NotifyState.update();
                break;

            default:
                break;
        }
    }

    // Registers a no-op change listener on the wheel
    private void setupWheel(final WheelView wheel, final String index) {
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        };

        wheel.addChangingListener(listener);
    }

    private void setupTimeWheels() {
        final WheelView hourWheel = (WheelView) findViewById(R.id.hour);
        // The range starts at 0, so a wheel's item index equals the hour it shows; the listeners
        // below depend on that when they call getCurrentItem.
        hourWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 23), "点");
        hourWheel.setVisibleItems(3);

        final WheelView minsWheel = (WheelView) findViewById(R.id.mins);
        // Minutes are shown with "%02d"; the index equals the minute, and the wheel stops at 59
        // instead of wrapping.
        minsWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"), "分");
        minsWheel.setCyclic(false);
        minsWheel.setVisibleItems(3);
        String time = settings.getRemindTime();
        Log.i("zhy", "time format ===== " + time);
        // With no stored time, the wheels open at 21:00; 00 is just the int literal 0.
        if (time.equalsIgnoreCase("")) {
            hourWheel.setCurrentItem(21);
            minsWheel.setCurrentItem(00);
            alarmTimeInput.setText("21:00");
        } else {
            String[] times = time.split(":");
            // A stored value such as "08:05" splits into "08" and "05", which set the hour to 8
            // and the minute to 5; a part that is not numeric makes Integer.valueOf throw
            // NumberFormatException.
            if (times.length > 1) {
                hourWheel.setCurrentItem(Integer.valueOf(times[0]));
                minsWheel.setCurrentItem(Integer.valueOf(times[1]));

                // The hour text is taken as stored, and a single-digit minute gets its zero back,
                // e.g. minute 5 gives "08:05".
                if (minsWheel.getCurrentItem() < 10) {
                    alarmTimeInput.setText(times[0] + ":0"
                            + minsWheel.getCurrentItem() + "");
                } else {
                    alarmTimeInput.setText(times[0] + ":" + times[1] + "");
                }
            } else {
                // 容错处理
                hourWheel.setCurrentItem(21);
                // A stored time without ":" falls back to the same 21:00 default.
                minsWheel.setCurrentItem(00);
                alarmTimeInput.setText("21:00");
            }

        }


        setupWheel(minsWheel, "min");
        setupWheel(hourWheel, "hour");

        // Builds "HH:MM" from the current items of both wheels, not from the changed one alone, so
        // moving either wheel yields the full time.
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!wheelScrolling) {

                    String time_hour = Integer.toString(hourWheel
                            .getCurrentItem());
                    String time_mins = Integer.toString(minsWheel
                            .getCurrentItem());
                    // 设置时分容错，保持时间显示为两位数
                    if (minsWheel.getCurrentItem() < 10) {
                        if (hourWheel.getCurrentItem() < 10) {
                            time_hour = "0" + time_hour;
                            time_mins = "0" + time_mins;
                        } else {
                            time_mins = "0" + time_mins;
                        }
                        alarmTimeInput.setText(time_hour + ":" + time_mins
                                + "");

                    } else {
                        if (hourWheel.getCurrentItem() < 10) {
                            time_hour = "0" + time_hour;
                        }
                        alarmTimeInput.setText(time_hour + ":" + time_mins
                                + "");
                    }
                    // Saves with the reminder forced on but does not apply the alarm; that happens
                    // on confirm or in onDestroy.
                    settings.setRemind(true, time_hour + ":"
                            + time_mins);
                    Log.i("zhy", "oldValue == " + oldValue + "  newValue == "
                            + newValue);
                }
            }
        };

        hourWheel.addChangingListener(wheelListener);
        // The same listener instance is shared by both wheels.
        minsWheel.addChangingListener(wheelListener);

        // Scrolls the wheel to the tapped item with animation
        OnWheelScrollListener clickListener = new OnWheelScrollListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                WheelView clickedWheel = (WheelView) wheel;
                clickedWheel.setCurrentItem(itemIndex, true);

            }
        };

        hourWheel.addClickingListener(clickListener);
        minsWheel.addClickingListener(clickListener);

        // While a scroll runs, the flag mutes the change listener; when the scroll finishes, the
        // final position is written once with the same padding rules.
        WheelScrollListener wheelScrollListener = new WheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                wheelScrolling = true;
            }

            public void onScrollingFinished(WheelView wheel) {
                // The flag is cleared first, so later non-scroll changes are handled by the change
                // listener again.
                wheelScrolling = false;
                String time_hour = Integer.toString(hourWheel.getCurrentItem());
                String time_mins = Integer.toString(minsWheel.getCurrentItem());
                // 设置时分容错，保持时间显示为两位数
                if (minsWheel.getCurrentItem() < 10) {
                    if (hourWheel.getCurrentItem() < 10) {
                        time_hour = "0" + time_hour;
                        time_mins = "0" + time_mins;
                    } else {
                        time_mins = "0" + time_mins;
                    }
                    alarmTimeInput.setText(time_hour + ":" + time_mins + "");

                } else {
                    if (hourWheel.getCurrentItem() < 10) {
                        time_hour = "0" + time_hour;
                    }
                    alarmTimeInput.setText(time_hour + ":" + time_mins + "");
                }
                settings.setRemind(true, time_hour + ":"
                        + time_mins);
            }
        };
        // Both wheels share this listener and therefore the single wheelScrolling flag.
        hourWheel.addScrollingListener(wheelScrollListener);
        minsWheel.addScrollingListener(wheelScrollListener);
    }
}
