/*
 * Shows a screen for tuning the speech engine's signal threshold and sensitivity while its energy
 * and SNR levels are polled from CDadosCarregados.m_ASR_TTS. onCreate reads the captions from the
 * launching intent, fills the two edit fields from signalMin and signalMax, wires the listeners,
 * stores itself as the engine's signalDialog and starts a 250 ms polling loop that onDestroy
 * cancels. Typing and the plus and minus buttons keep the threshold within -7200..1800 and the
 * sensitivity within 0..100 and re-enable the set button, which sends both values to the engine.
 * showRecognition posts recognition text to the UI thread.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cds.CDS.Yeti.R;

public class CVoiceSignal extends Activity
{
    String title;
    String recognitionCaption;
    String thresholdCaption;
    String sensitivityCaption;
    String setSignalCaption;
    String exitCaption;

    ProgressBar energyBar = null;
    ProgressBar snrBar = null;
    TextView recognitionText = null;
    TextView thresholdLabel = null;
    TextView sensitivityLabel = null;
    EditText thresholdEdit = null;
    Button minusThresholdButton = null;
    Button plusThresholdButton = null;
    EditText sensitivityEdit = null;
    Button minusSensitivityButton = null;
    Button plusSensitivityButton = null;
    Button setSignalButton = null;
    Button exitButton = null;

    /**
     * Bound to the looper of the thread that constructs the activity; the polling loop and
     * showRecognition post to it.
     */
    final Handler handler = new Handler();
    Runnable pollRunnable = null;
    /**
     * Out-parameters reused by every poll and reset before each getSignalInfo call.
     */
    IntP energyValue = new IntP(0);
    IntP snrValue = new IntP(0);

    void findViews()
    {
        energyBar = (ProgressBar)findViewById(R.id.CVoiceSignal_pgEnergy);
        snrBar = (ProgressBar)findViewById(R.id.CVoiceSignal_pgSNR);
        recognitionText = (TextView)findViewById(R.id.CVoiceSignal_stRecognition);
        thresholdLabel = (TextView)findViewById(R.id.CVoiceSignal_stThreshold);
        sensitivityLabel = (TextView)findViewById(R.id.CVoiceSignal_stSensitivity);
        thresholdEdit = (EditText)findViewById(R.id.CVoiceSignal_edThreshold);
        minusThresholdButton = (Button)findViewById(R.id.CVoiceSignal_btnMinusThreshold);
        plusThresholdButton = (Button)findViewById(R.id.CVoiceSignal_btnPlusThreshold);
        sensitivityEdit = (EditText)findViewById(R.id.CVoiceSignal_edSensitivity);
        minusSensitivityButton = (Button)findViewById(R.id.CVoiceSignal_btnMinusSensitivity);
        plusSensitivityButton = (Button)findViewById(R.id.CVoiceSignal_btnPlusSensitivity);
        setSignalButton = (Button)findViewById(R.id.CVoiceSignal_btnSetSignal);
        exitButton = (Button)findViewById(R.id.CVoiceSignal_btnExit);
    }

    void setListeners()
    {
        thresholdEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                // Out-of-range values are replaced with the bound, e.g. typing 2000 shows 1800;
                // setText fires this watcher again, which then finds the value in range, so it
                // settles after one extra pass.
                if (CUtil.StringToInt(thresholdEdit.getText().toString()) < -7200)
                {
                    thresholdEdit.setText("-7200");
                }
                else if (CUtil.StringToInt(thresholdEdit.getText().toString()) > 1800)
                {
                    thresholdEdit.setText("1800");
                }
                setSignalButton.setEnabled(true);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        sensitivityEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                // Same clamping for 0..100, e.g. 150 becomes 100.
                if (CUtil.StringToInt(sensitivityEdit.getText().toString()) < 0)
                {
                    sensitivityEdit.setText("0");
                }
                else if (CUtil.StringToInt(sensitivityEdit.getText().toString()) > 100)
                {
                    sensitivityEdit.setText("100");
                }
                setSignalButton.setEnabled(true);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
        setSignalButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // setSignalStrength returns an empty string on success and an error
                        // message otherwise.
                        String errorString = CDadosCarregados.m_ASR_TTS.setSignalStrength(CUtil.StringToInt(thresholdEdit.getText().toString()), CUtil.StringToInt(sensitivityEdit.getText().toString()));

                        if (!errorString.equals(""))
                        {
                            CUtil.MessageBox(errorString, CVoiceSignal.this);
                        }
                        else
                        {
                            // Moves the energy bar's secondary marker to the new threshold with
                            // the same +7200 offset as the live level, and disables the button
                            // until the next change.
                            energyBar.setSecondaryProgress(CUtil.StringToInt(thresholdEdit.getText().toString())+7200);
                            setSignalButton.setEnabled(false);
                        }
                    }
                }
        );
        exitButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        finish();
                    }
                }
        );
        plusThresholdButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Steps by 500 and clamps at 1800, e.g. 1500 becomes 1800; setText also
                        // runs the watcher, which re-enables the button as well.
                        int threshold = CUtil.StringToInt(thresholdEdit.getText().toString());
                        threshold+=500;

                        if (threshold > 1800) {threshold = 1800;}

                        thresholdEdit.setText(CUtil.IntToString(threshold));

                        setSignalButton.setEnabled(true);
                    }
                }
        );
        minusThresholdButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Steps down by 500 and clamps at -7200, e.g. -7000 becomes -7200.
                        int threshold = CUtil.StringToInt(thresholdEdit.getText().toString());
                        threshold-=500;

                        if (threshold < -7200) {threshold = -7200;}

                        thresholdEdit.setText(CUtil.IntToString(threshold));

                        setSignalButton.setEnabled(true);
                    }
                }
        );
        plusSensitivityButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Steps by 10 within 0..100, e.g. 95 becomes 100.
                        int sensitivity = CUtil.StringToInt(sensitivityEdit.getText().toString());
                        sensitivity+=10;

                        if (sensitivity > 100) {sensitivity = 100;}

                        sensitivityEdit.setText(CUtil.IntToString(sensitivity));

                        setSignalButton.setEnabled(true);
                    }
                }
        );
        minusSensitivityButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        int sensitivity = CUtil.StringToInt(sensitivityEdit.getText().toString());
                        sensitivity-=10;

                        if (sensitivity < 0) {sensitivity = 0;}

                        sensitivityEdit.setText(CUtil.IntToString(sensitivity));

                        setSignalButton.setEnabled(true);
                    }
                }
        );
    }

    void showRecognition(String picking, final int confidence)
    {
        // An empty result leaves the label unchanged.
        if (!picking.equals(""))
        {
            // E.g. picking "one two" with confidence 85 shows "caption: onetwo (85)", with EXTRA
            // EVENT before the number when NativeASRTTS.FGetRecExtraEvent returns true.
            final String plain = picking.replace(" ", "");

            CUtil.RunInUIThread(true, handler, new MyRunnable()
                    {
                        public void MyRun()
                        {
                            recognitionText.setText(recognitionCaption + ": " + plain + " (" + (NativeASRTTS.FGetRecExtraEvent() ? "EXTRA EVENT " : "") + CUtil.IntToString(confidence) + ")");
                        }
                    }
            );

            CUtil.DoEvents();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cvoicesignal);

        findViews();

        Intent intent = getIntent();

        title = intent.getStringExtra("m_title");
        recognitionCaption = intent.getStringExtra("m_recognitionCaption");
        thresholdCaption = intent.getStringExtra("m_thresholdCaption");
        sensitivityCaption = intent.getStringExtra("m_sensitivityCaption");
        setSignalCaption = intent.getStringExtra("m_setSignalCaption");
        exitCaption = intent.getStringExtra("m_exitCaption");

        // Filled before setListeners runs, so these values skip the watchers' clamping and do not
        // enable the set button.
        thresholdEdit.setText(CUtil.IntToString(CDadosCarregados.m_ASR_TTS.signalMin));
        sensitivityEdit.setText(CUtil.IntToString(CDadosCarregados.m_ASR_TTS.signalMax));

        setTitle(title);
        recognitionText.setText(recognitionCaption + ":");
        thresholdLabel.setText(thresholdCaption);
        sensitivityLabel.setText(sensitivityCaption);
        setSignalButton.setText(setSignalCaption);
        exitButton.setText(exitCaption);
        setSignalButton.setEnabled(false);

        // 9000 spans the threshold range -7200..1800 after the +7200 offset, so -7200 maps to 0
        // and 1800 to a full bar.
        energyBar.setMax(9000);
        energyBar.setSecondaryProgress(CUtil.StringToInt(thresholdEdit.getText().toString())+7200);

        // snrValue is shifted by 1800 onto a 10800-wide bar, so a value of 0 sits at 1800.
        snrBar.setMax(10800);

        setListeners();

        CDadosCarregados.m_ASR_TTS.signalDialog = this;

        pollRunnable = new Runnable()
        {
            public void run()
            {
                // Defaults shown when getSignalInfo leaves the values untouched, which puts both
                // bars at empty.
                energyValue.value = -7200;
                snrValue.value = -7200;

                CDadosCarregados.m_ASR_TTS.getSignalInfo(energyValue, snrValue);

                //Level mode with colors
                if (Build.VERSION.SDK_INT >= 21)
                {
                    // Blue below signalMin, yellow above 1000, green otherwise;
                    // setProgressTintList needs API 21, so older devices keep the default colour.
                    // E.g. with signalMin -3000, energy -2000 is green and 1500 yellow.
                    if (energyValue.value < CDadosCarregados.m_ASR_TTS.signalMin)
                        energyBar.setProgressTintList(ColorStateList.valueOf(Color.argb(0xFF, 50, 150, 255)));
                    else if (energyValue.value > 1000)
                        energyBar.setProgressTintList(ColorStateList.valueOf(Color.argb(0xFF, 255, 255, 0)));
                    else if (energyValue.value >= CDadosCarregados.m_ASR_TTS.signalMin)
                        energyBar.setProgressTintList(ColorStateList.valueOf(Color.argb(0xFF, 0, 255, 0)));
                }

                energyBar.setProgress(energyValue.value+7200);

                snrBar.setProgress(snrValue.value+1800);

                // Reposts itself every 250 ms; removing the pending post in onDestroy ends the
                // loop.
                handler.postDelayed(pollRunnable, 250);
            }
        };

        handler.postDelayed(pollRunnable, 250);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        handler.removeCallbacks(pollRunnable);
    }
}
