/*
 * Robolectric tests that inflate rows from two list adapters directly and check the bound views.
 * The subject list marks the current index, and the city list turns percentage rates into progress
 * values.
 */
package com.ralnodor.EducationCloudClient;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnodor.EducationCloudClient.adapter.SpaceEstablishAdapter;
import com.ralnodor.EducationCloudClient.adapter.SubjectAdapter;
import com.ralnodor.EducationCloudClient.models.RegulationModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdaptersTest extends PlatformTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void currentSubjectIsDisabledWithTheArrow() {
        // Index 1 ("数学") is passed as the current subject.
        SubjectAdapter adapter = new SubjectAdapter(context, Arrays.asList("语文", "数学", "英语"), 1);
        View current = adapter.getView(1, null, null);
        View other = adapter.getView(2, null, null);
        assertEquals("数学", ((TextView) current.findViewById(R.id.subject_tv)).getText().toString());
        assertFalse(current.findViewById(R.id.subject_tv).isEnabled());
        assertEquals(R.drawable.arrow_pressed,
                shadowOf(((ImageView) current.findViewById(R.id.subject_img)).getDrawable()).getCreatedFromResId());
        assertTrue(other.findViewById(R.id.subject_tv).isEnabled());
        // Rows other than the current one get no arrow image at all.
        assertNull(((ImageView) other.findViewById(R.id.subject_img)).getDrawable());
    }

    /**
     * Builds one city model from a name and two rates in percent.
     */
    private static RegulationModel city(String name, double establish, double active) {
        RegulationModel m = new RegulationModel();
        m.setCityName(name);
        m.setEstablishRate(establish);
        m.setActiveRate(active);
        return m;
    }

    @Test
    public void ratesFillTheBarsInTenths() {
        SpaceEstablishAdapter adapter = new SpaceEstablishAdapter(context,
                Arrays.asList(city("合肥", 12.34, 100), city("芜湖", 0.09, 56.78)));
        View row = adapter.getView(1, null, null);
        assertEquals("芜湖", ((TextView) row.findViewById(R.id.seiv_tv_cityName)).getText().toString());
        // Progress is the rate times ten, truncated: 0.09 gives 0 and 56.78 gives 567.
        assertEquals(0, ((ProgressBar) row.findViewById(R.id.seiv_pb_establishRate)).getProgress());
        assertEquals(567, ((ProgressBar) row.findViewById(R.id.seiv_pb_activeRate)).getProgress());
        // The row is passed back as convertView to check that a reused view is rebound and does
        // not keep the other city's values. Here 12.34 gives 123 and 100 gives the full 1000.
        row = adapter.getView(0, row, null);
        assertEquals(123, ((ProgressBar) row.findViewById(R.id.seiv_pb_establishRate)).getProgress());
        assertEquals(1000, ((ProgressBar) row.findViewById(R.id.seiv_pb_activeRate)).getProgress());
    }
}
