/*
 * Screen for Cappillary.calc. On each button press it reads original length, original diameter and
 * available diameter from three fields and passes them in that order. It then shows either a
 * positive result in feet or the message for one of calc's negative codes. Nothing is kept between
 * presses.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrorio.actech.models.Cappillary;

public class CappilaryFragment extends Fragment {



    public CappilaryFragment() {
        // Required empty public constructor
    }

    public static CappilaryFragment newInstance() {
        CappilaryFragment fragment = new CappilaryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_cappilary, container, false);
        // Each press reads all three fields fresh from v, the inflated layout captured by the
        // listener.
        Button button = v.findViewById(R.id.calc_bt);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or non-numeric input makes Double.valueOf throw; it is shown as a message
                // in place of the result.
                double od;
                double newLength;
                try {
                    od = Double.valueOf(((EditText)v.findViewById(R.id.original_dia_et)).getText().toString());
                    // The argument order is length, original diameter, available diameter,
                    // matching the field ids read here.
                    newLength = Cappillary.calc(Double.valueOf(((EditText)v.findViewById(R.id.orignal_length_et)).getText().toString()), od,Double.valueOf(((EditText)v.findViewById(R.id.avail_dia_et)).getText().toString()));
                } catch (NumberFormatException e) {
                    ((TextView) v.findViewById(R.id.result_tv)).setText("Enter a number in each field");
                    return;
                }
                TextView textView =  v.findViewById(R.id.result_tv);
                textView.setText("");
                String error = "";
                // Negative results are error codes from Cappillary.calc
                if(newLength == -99)
                    error ="Original Diameter Error";
                else if(newLength == -98)
                    error ="Available Diameter Error";
                else if(newLength == -97)
                    error ="Diamters are not Compatible";
                // Only a result above zero is shown as a length: 12.5 becomes "Result:12.5ft.",
                // -97 shows its message, and 0 or an unlisted negative shows an empty string.
                textView.setText(newLength > 0 ? "Result:" + newLength + "ft." : error);
            }
        });
        return v;
    }
}
