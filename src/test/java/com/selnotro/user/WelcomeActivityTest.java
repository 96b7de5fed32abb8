/*
 * Checks the welcome walkthrough. Two taps on next move the pager to slide two and then to slide
 * three, where the next button is hidden. A tap on skip then records the welcome as skipped and
 * opens login.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void nextWalksTheSlidesAndSkipOpensLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        TextView title = welcome.findViewById(R.id.tvTitle);
        View next = welcome.findViewById(R.id.btnNext);

        next.performClick();
        // The first tap moves the pager to index 1, and the title text follows the slide.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(welcome.getString(R.string.welcome_title_2), title.getText().toString());
        next.performClick();
        assertEquals(welcome.getString(R.string.welcome_sub_title_3),
                ((TextView) welcome.findViewById(R.id.tvSubTitle)).getText().toString());
        // On the last slide the next button is gone, so skip is the way out.
        assertEquals(View.GONE, next.getVisibility());

        shadowOf(welcome.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        welcome.findViewById(R.id.btnSkip).performClick();
        assertTrue(SessionManager.getInstance(welcome).isWelcomeSkipped());
        // This class does not extend the backend base, so it reads the started intent straight
        // from the activity's shadow.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
