/*
 * Shows one downloaded CustomFile taken from the arguments. If the file has a File it is shown in
 * the PDF viewer; otherwise an image decoded from its base64 bitmap string is shown in the
 * zoomable photo view. The view in use is made visible and the other one hidden.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorio.actech.models.CustomFile;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;

public class DisplayDownloadsFragment extends Fragment {

    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    @BindView(R.id.pdfView)
    PDFView pdfView;

    CustomFile mCustomFile;

    public DisplayDownloadsFragment() {
        // Required empty public constructor
    }

    /**
     * The file is kept in the arguments, so a system-recreated instance has it too.
     */
    public DisplayDownloadsFragment(CustomFile customFile) {
        Bundle args = new Bundle();
        args.putSerializable("customFile", customFile);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragments
        View view = inflater.inflate(R.layout.fragment_display_downloads, container, false);
        ButterKnife.bind(this, view);
        // Read back from the arguments on each view creation, so a recreated fragment shows the
        // same file.
        mCustomFile = (CustomFile) getArguments().getSerializable("customFile");
        // A non-null File takes precedence, and the bitmap string is then not read.
        if (mCustomFile.getFile() != null) {
            pdfView.fromFile(mCustomFile.getFile()).load();
            pdfView.setVisibility(View.VISIBLE);
            mPhotoView.setVisibility(View.GONE);
        } else {

            Log.d("TAG", "onCreateView: "+mCustomFile.getBitmapString());
            String bitmapString = mCustomFile.getBitmapString();
            // An empty string leaves both views at their layout visibility, with nothing decoded.
            if (!bitmapString.isEmpty()) {


                // Decoded with the NO_PADDING flag. BitmapFactory returns null for bytes that are
                // not an image, and setImageBitmap then shows no image.
                byte[] decodedString = Base64.decode(bitmapString.getBytes(), Base64.NO_PADDING);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                mPhotoView.setImageBitmap(decodedByte);

                mPhotoView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
            }


        }
        return view;
    }
}
