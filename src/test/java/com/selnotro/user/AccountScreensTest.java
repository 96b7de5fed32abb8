/*
 * Runs the account screens under Robolectric against the backend used by BackendTestBase, with a
 * user signed in before each test. Screens load their data asynchronously, so each test waits on a
 * condition before checking views, and lays out the list rows so that getChildAt finds them.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Help, saved addresses and documents for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends BackendTestBase {

    @Before
    public void signInUser() {
        // Runs before every test, so each screen opens with a session.
        signIn();
    }

    @Test
    public void helpLinksAndMailComeFromTheBackendSettings() {
        // The splash screen runs first and its next screen is taken before Help opens; the test
        // expects the links and mail address that Help shows to come from the backend settings.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        nextStarted(splash);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        assertTrue(((TextView) help.findViewById(R.id.tvTandC)).getUrls()[0].getURL().endsWith("/terms"));
        help.findViewById(R.id.llMail).performClick();
        // The mail row starts an intent that wraps the mail intent in EXTRA_INTENT, as a chooser
        // does, so the mailto data is read from inside it.
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void savedAddressIsAddedEditedAndDeleted() {
        FavouriteAddressActivity activity = Robolectric.buildActivity(FavouriteAddressActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcvFavouriteAddress);
        View empty = activity.findViewById(R.id.viewEmpty);
        // The test relies on the user having no saved addresses at the start, which the empty view
        // shows.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btnAddFavouriteAddress).performClick();
        saveInDialog(activity, "Home", "1 Main Street");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layOutRows(list);
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.tvAddressName)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btnEditAddress).performClick();
        saveInDialog(activity, "Work", "2 High Street");
        // Layout runs on every poll, as the row is bound again only after the list reloads with
        // the edited name.
        waitUntil(() -> {
            list.layout(0, 0, 480, 800);
            return "Work".equals(((TextView) list.getChildAt(0).findViewById(R.id.tvAddressName)).getText().toString());
        });

        list.getChildAt(0).findViewById(R.id.btnDeleteAddress).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Once the last address is deleted the empty view is shown again.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private void saveInDialog(FavouriteAddressActivity activity, String name, String address) {
        // The dialog is taken as the first fragment of the activity, so it must be the only one.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).requireView();
        ((TextView) dialog.findViewById(R.id.etAddressName)).setText(name);
        ((TextView) dialog.findViewById(R.id.etAddress)).setText(address);
        dialog.findViewById(R.id.btnSaveAddress).performClick();
        // An empty fragment list means the dialog was dismissed, which happens only after a
        // successful save.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void documentsListTheUsersDocuments() {
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcvDocuments);
        // The test waits for the adapter itself, as the list gets it only after the documents
        // arrive.
        waitUntil(() -> list.getAdapter() != null);
        layOutRows(list);

        assertEquals("ID card", ((TextView) list.getChildAt(0).findViewById(R.id.tvDocumentTittle)).getText().toString());
        // The ID line is the label string, a space and the number.
        assertEquals(activity.getString(R.string.text_id_number) + " ID-1234",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvIdNumber)).getText().toString());
    }
}
