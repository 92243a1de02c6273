/*
 * Exercises the FAQ path, from a category list to an entry and then the request for manual
 * service, and SearchActivity for doctors and for topics, against the test backend. The search
 * tests first store answered consult records with answered, then call search, which picks a kind
 * tab by view id and fires the keyboard search action. Results are read from search_result_linear
 * and the next started activity, and the request's content is read back from
 * backend.doctors.conversations.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Consult;

/**
 * Jobs 43 and 44 (screens no caller starts): the FAQ screens with the request for the manual
 * service, and the search for doctors and for topics.
 */
public class FaqAndSearchTest extends DoctorsTestBase {

    /**
     * Depth-first search that returns root itself if it is an EditText, so the dialog's input is
     * found by type and not by id; null if there is none.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anEntryOfACategoryOpensAndTheManualServiceReceivesTheQuestion() {
        logIn(PHONE);
        // The category id selects the entries loaded, and the title extra is what the screen
        // shows, as the next assertion checks.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), AllFAQActivity.class)
                .putExtra(AllFAQActivity.CATEGROY_ID, 1).putExtra(AllFAQActivity.TITLE, "常见问题");
        AllFAQActivity faqs = Robolectric.buildActivity(AllFAQActivity.class, list).setup().get();
        assertEquals("常见问题", findText(faqs, "常见问题").getText().toString());
        ListView entries = faqs.findViewById(R.id.list_ask);
        // The adapter appears only once the entries arrive, so its presence is the sign that
        // loading is done before the count of 2 is checked.
        waitUntil("the entries", () -> entries.getAdapter() != null);
        assertEquals(2, entries.getAdapter().getCount());
        // A null view with position 0 and id 0 is enough to run the item click for the first
        // entry.
        entries.performItemClick(null, 0, 0);

        Intent intent = shadowOf(faqs).getNextStartedActivity();
        FAQDetailActivity detail = Robolectric.buildActivity(FAQDetailActivity.class, intent).setup().get();
        waitUntil("the entry", () -> findText(detail, "伤口拆线、愈合良好后即可淋浴，避免泡澡。") != null);
        detail.findViewById(R.id.connect_manual_service).performClick();
        // The latest dialog after the click is the question prompt opened by
        // connect_manual_service.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(ask.getWindow().getDecorView()).setText("术后多久可以洗澡");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The progress shown while the request is sent closes with the answer.
        waitUntil("the answer", () -> backend.doctors.conversations.size() == 1 && !detail.flag);
        // The typed question is stored as additional, and publicrecordId 12 is the record the
        // request is tied to.
        assertEquals("术后多久可以洗澡", backend.doctors.conversations.get(0).additional);
        assertEquals(12, backend.doctors.conversations.get(0).publicrecordId);
    }

    /** A record the patient put to the doctor, which the doctor answered. */
    private void answered(int coachId, String title, String question) {
        // Record 1 of the patient with the given doctor, then marked with a reply, so it counts as
        // answered in searches.
        Consult.Record record = backend.consult.addRecord(1, coachId, 1, title, question);
        backend.consult.recordReply(record.id, "已回复");
    }

    /**
     * kind is the view id of the kind tab to click; 0 skips the click, leaving no kind chosen.
     */
    private SearchActivity search(int kind, String keyword) {
        logIn(PHONE);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        if (kind != 0) {
            search.findViewById(kind).performClick();
        }
        EditText box = search.findViewById(R.id.search_edit);
        box.setText(keyword);
        // The editor action with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void searchingDoctorsOpensTheDoctorFound() {
        answered(7, "膝关节置换后多久可以下地", "术后第几天可以下地？");
        SearchActivity search = search(R.id.search_doctor_tv, "膝");
        LinearLayout results = search.findViewById(R.id.search_result_linear);
        waitUntil("the doctors found", () -> results.getChildCount() > 0);

        // One doctor matches the keyword, and the row also shows the question from the record
        // stored above.
        assertEquals(1, results.getChildCount());
        assertEquals("李医生", ((TextView) results.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(findText(results, "术后第几天可以下地？") != null);
        results.getChildAt(0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(DoctorActivity.class.getName(), next.getComponent().getClassName());
        // The doctor_id extra carries 7, the coachId given to answered.
        assertEquals(7, next.getIntExtra("doctor_id", -1));
    }

    @Test
    public void searchingTopicsListsTheAnswers() {
        answered(8, "肩袖修补术后如何锻炼", "术后多久可以抬手？");
        answered(7, "膝关节置换后多久可以下地", "术后第几天可以下地？");
        // Two answered records exist, but the shoulder keyword matches only the first title, so
        // exactly one row is expected.
        SearchActivity search = search(R.id.search_ci_tv, "肩");
        LinearLayout results = search.findViewById(R.id.search_result_linear);
        waitUntil("the topics found", () -> results.getChildCount() > 0);

        assertEquals(1, results.getChildCount());
        assertEquals("肩袖修补术后如何锻炼",
                ((TextView) results.getChildAt(0).findViewById(R.id.keyword_result_title)).getText().toString());
    }

    @Test
    public void aSearchNeedsAKind() {
        // With kind 0 no tab is chosen, so the search is refused with a toast and the result area
        // stays GONE.
        SearchActivity search = search(0, "膝");

        assertEquals(search.getString(R.string.input_search_type), latestToast());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_relative).getVisibility());
    }
}
