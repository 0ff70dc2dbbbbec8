/*
 * Activity that only inflates its layout when created; it holds no state, reads no data and wires
 * no listeners.
 */
package com.lanrato.myvillage.Data;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanrato.myvillage.R;

public class SenaraiData extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senarai_data);
    }
}
