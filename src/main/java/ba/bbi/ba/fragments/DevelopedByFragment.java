/*
 * Shows a scrollable credits screen in which one image starts an email to an address taken from
 * the string resources and another opens a web page. Bottom padding follows the navigation bar
 * height on Lollipop and later, and the host activity must be a MainActivity for the cast at the
 * start of onCreateView to succeed.
 */
package ba.bbi.ba.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import ba.bbi.ba.MainActivity;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

public class DevelopedByFragment extends Fragment {

    public static DevelopedByFragment newInstance() {
        return new DevelopedByFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final MainActivity context = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.developed_by, null);

        ScrollView scrollV = (ScrollView) view.findViewById(R.id.scrollVIewDev);
        // With clipping turned off, the content can scroll into the bottom padding set below
        // rather than being cut at its edge.
        scrollV.setClipToPadding(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int paddingBottom = Util.getNavigationBarHeight(getActivity());

            scrollV.setPadding(0,0,0,paddingBottom);
            scrollV.setPadding(0,0,0,paddingBottom);
        }

        if (view != null) {

            ImageView mailInfo = (ImageView) view.findViewById(R.id.mail_site);
            ImageView RCLinkImage = (ImageView) view.findViewById(R.id.imageLink);

            mailInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_SENDTO with a mailto URI built by Uri.fromParts offers only apps that
                    // handle mailto; the address comes from R.string.mail_site and the subject is
                    // fixed.
                    Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", context.getResources().getString(R.string.mail_site), null));
                    Email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    // The chooser shows the app picker with the given title every time instead of
                    // going straight to a default app.
                    startActivity(Intent.createChooser(Email,
                            "Pošaljite email..."));

                }
            });

            RCLinkImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = "http://www.developer-site.example";
                    // ACTION_VIEW on an http URI is handled by whichever browser the user has set
                    // or picks.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
        }

        return view;
    }

}
