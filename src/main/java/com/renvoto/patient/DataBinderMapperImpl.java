/*
 * Maps a layout id and its inflated root view to the matching ViewDataBinding subclass for the
 * Android data binding library, and turns tag strings and small integer ids back into layout
 * values and names. getDataBinder first converts the incoming R.layout value into a dense local id
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that id and checks the root view's tag
 * string before constructing the binding. getLayoutId runs the other way, from a tag string to the
 * R.layout value, via InnerLayoutIdLookup, while convertBrIdToString reads names from
 * InnerBrLookup. All tables are static and filled once, so they must stay in step with each other.
 */
package com.renvoto.patient;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.renvoto.patient.databinding.ActivityAddPatientInfoBindingImpl;
import com.renvoto.patient.databinding.ActivityCompletedSpecialActionBindingImpl;
import com.renvoto.patient.databinding.ActivityHealthPlanBindingImpl;
import com.renvoto.patient.databinding.ActivityMeasuredBindingImpl;
import com.renvoto.patient.databinding.ActivityNewDeviceBindingImpl;
import com.renvoto.patient.databinding.ActivityPhaseBindingImpl;
import com.renvoto.patient.databinding.ActivityPhaseHistoryBindingImpl;
import com.renvoto.patient.databinding.ActivityReMatchBindingImpl;
import com.renvoto.patient.databinding.ActivityRecordBindingImpl;
import com.renvoto.patient.databinding.ActivityRecordVideosBindingImpl;
import com.renvoto.patient.databinding.ActivityRecordingOldBindingImpl;
import com.renvoto.patient.databinding.ActivitySpecialActionBindingImpl;
import com.renvoto.patient.databinding.ActivitySpecialInfoBindingImpl;
import com.renvoto.patient.databinding.FragmentAddPatientBindingImpl;
import com.renvoto.patient.databinding.FragmentFragmentInstanceBindingImpl;
import com.renvoto.patient.databinding.FragmentNewTrainBindingImpl;
import com.renvoto.patient.databinding.FragmentPatientEditBindingImpl;
import com.renvoto.patient.databinding.FragmentPatientInfoBindingImpl;
import com.renvoto.patient.databinding.FragmentPatientsBindingImpl;
import com.renvoto.patient.databinding.FragmentSelectDoctorBindingImpl;
import com.renvoto.patient.databinding.ItemNewHealthPlanBindingImpl;
import com.renvoto.patient.databinding.ItemPatientLayoutBindingImpl;
import com.renvoto.patient.databinding.ItemPatientsLayoutBindingImpl;
import com.renvoto.patient.databinding.ItemSelectDoctorLayoutBindingImpl;
import com.renvoto.patient.databinding.ItemSpecialLayoutBindingImpl;
import com.renvoto.patient.databinding.ItemVideoInfoLayoutBindingImpl;
import com.renvoto.patient.databinding.ItemVideoInfoLayoutBindingV21Impl;
import com.renvoto.patient.databinding.NewListTrainItemBindingImpl;
import com.renvoto.patient.databinding.PatientsLayoutBindingImpl;
import com.renvoto.patient.databinding.PlanLayoutBindingImpl;
import com.renvoto.patient.databinding.ProcessLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every method reads only the static tables, so any number of instances
 * behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids are numbered from 1 upward with no gaps. 0 is kept free because SparseIntArray.get
   * returns 0 for an unknown key, and getDataBinder treats any value not above 0 as an unknown
   * layout.
   */
  private static final int LAYOUT_ACTIVITYADDPATIENTINFO = 1;

  private static final int LAYOUT_ACTIVITYCOMPLETEDSPECIALACTION = 2;

  private static final int LAYOUT_ACTIVITYHEALTHPLAN = 3;

  private static final int LAYOUT_ACTIVITYMEASURED = 4;

  private static final int LAYOUT_ACTIVITYNEWDEVICE = 5;

  private static final int LAYOUT_ACTIVITYPHASE = 6;

  private static final int LAYOUT_ACTIVITYPHASEHISTORY = 7;

  private static final int LAYOUT_ACTIVITYREMATCH = 8;

  private static final int LAYOUT_ACTIVITYRECORD = 9;

  private static final int LAYOUT_ACTIVITYRECORDVIDEOS = 10;

  private static final int LAYOUT_ACTIVITYRECORDINGOLD = 11;

  private static final int LAYOUT_ACTIVITYSPECIALACTION = 12;

  private static final int LAYOUT_ACTIVITYSPECIALINFO = 13;

  private static final int LAYOUT_FRAGMENTADDPATIENT = 14;

  private static final int LAYOUT_FRAGMENTFRAGMENTINSTANCE = 15;

  private static final int LAYOUT_FRAGMENTNEWTRAIN = 16;

  private static final int LAYOUT_FRAGMENTPATIENTEDIT = 17;

  private static final int LAYOUT_FRAGMENTPATIENTINFO = 18;

  private static final int LAYOUT_FRAGMENTPATIENTS = 19;

  private static final int LAYOUT_FRAGMENTSELECTDOCTOR = 20;

  private static final int LAYOUT_ITEMNEWHEALTHPLAN = 21;

  private static final int LAYOUT_ITEMPATIENTLAYOUT = 22;

  private static final int LAYOUT_ITEMPATIENTSLAYOUT = 23;

  private static final int LAYOUT_ITEMSELECTDOCTORLAYOUT = 24;

  private static final int LAYOUT_ITEMSPECIALLAYOUT = 25;

  /**
   * Shared by two tag variants, layout-v21 and plain layout; the switch case for this id picks one
   * of two binding classes by tag.
   */
  private static final int LAYOUT_ITEMVIDEOINFOLAYOUT = 26;

  private static final int LAYOUT_NEWLISTTRAINITEM = 27;

  private static final int LAYOUT_PATIENTSLAYOUT = 28;

  private static final int LAYOUT_PLANLAYOUT = 29;

  /**
   * Last and highest local id. A new layout needs the next number, 31, plus entries in the lookup
   * table below, a case in the switch, and a key in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_PROCESSLAYOUT = 30;

  /**
   * Translates an R.layout value into one of the local ids above. The initial capacity of 30
   * equals the number of puts in the static block; a further entry simply grows the array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Each put pairs one layout with exactly one local id. A layout missing here makes
    // getDataBinder return null for it even if a switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_patient_info, LAYOUT_ACTIVITYADDPATIENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_completed_special_action, LAYOUT_ACTIVITYCOMPLETEDSPECIALACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_health_plan, LAYOUT_ACTIVITYHEALTHPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_measured, LAYOUT_ACTIVITYMEASURED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_device, LAYOUT_ACTIVITYNEWDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phase, LAYOUT_ACTIVITYPHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phase_history, LAYOUT_ACTIVITYPHASEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_re_match, LAYOUT_ACTIVITYREMATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_record, LAYOUT_ACTIVITYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_record_videos, LAYOUT_ACTIVITYRECORDVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recording_old, LAYOUT_ACTIVITYRECORDINGOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_special_action, LAYOUT_ACTIVITYSPECIALACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_special_info, LAYOUT_ACTIVITYSPECIALINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_patient, LAYOUT_FRAGMENTADDPATIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fragment_instance, LAYOUT_FRAGMENTFRAGMENTINSTANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_train, LAYOUT_FRAGMENTNEWTRAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_edit, LAYOUT_FRAGMENTPATIENTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_info, LAYOUT_FRAGMENTPATIENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patients, LAYOUT_FRAGMENTPATIENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_doctor, LAYOUT_FRAGMENTSELECTDOCTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_new_health_plan, LAYOUT_ITEMNEWHEALTHPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_patient_layout, LAYOUT_ITEMPATIENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_patients_layout, LAYOUT_ITEMPATIENTSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_doctor_layout, LAYOUT_ITEMSELECTDOCTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_special_layout, LAYOUT_ITEMSPECIALLAYOUT);
    // Only the single R.layout value is registered; views tagged with either the layout or the
    // layout-v21 variant reach the same local id and are told apart later by their tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_info_layout, LAYOUT_ITEMVIDEOINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_list_train_item, LAYOUT_NEWLISTTRAINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.patients_layout, LAYOUT_PATIENTSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.plan_layout, LAYOUT_PLANLAYOUT);
    // Last put. The static block finishes before any method of the class can run, so lookups never
    // see a partly filled table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.process_layout, LAYOUT_PROCESSLAYOUT);
  }

  /**
   * Builds the binding for a single root view in three steps: map layoutId to a local id, require
   * a non-null tag on the view, then let the matching case compare the tag with its expected
   * string. For example, R.layout.plan_layout maps to 29, and a view tagged "layout/plan_layout_0"
   * yields a PlanLayoutBindingImpl. An unknown layoutId returns null without touching the view; a
   * known layout with no tag throws RuntimeException, and one with a wrong tag throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero is the SparseIntArray default for a missing key, so this test is how layouts absent
    // from the table are skipped.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views from unknown layouts need no tag
      // at all.
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown before the switch, so a known layout without any tag fails with this message
        // rather than with a tag-mismatch one.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one exact tag string, except the video-info case, which accepts two.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDPATIENTINFO: {
          // The constant string is on the left, so equals is never called on the tag itself. A tag
          // that is not a String, or that differs in any character, fails the match and falls
          // through to the throw.
          if("layout/activity_add_patient_info_0".equals(tag)) {
            return new ActivityAddPatientInfoBindingImpl(component, view);
          }
          // The message includes the received tag, so a mismatch shows the value actually found on
          // the view.
          throw new IllegalArgumentException("The tag for activity_add_patient_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPLETEDSPECIALACTION: {
          if("layout/activity_completed_special_action_0".equals(tag)) {
            return new ActivityCompletedSpecialActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_completed_special_action is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEALTHPLAN: {
          if("layout/activity_health_plan_0".equals(tag)) {
            return new ActivityHealthPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_health_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEASURED: {
          if("layout/activity_measured_0".equals(tag)) {
            return new ActivityMeasuredBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_measured is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWDEVICE: {
          if("layout/activity_new_device_0".equals(tag)) {
            return new ActivityNewDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHASE: {
          if("layout/activity_phase_0".equals(tag)) {
            return new ActivityPhaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phase is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHASEHISTORY: {
          if("layout/activity_phase_history_0".equals(tag)) {
            return new ActivityPhaseHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phase_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMATCH: {
          if("layout/activity_re_match_0".equals(tag)) {
            return new ActivityReMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_re_match is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORD: {
          if("layout/activity_record_0".equals(tag)) {
            return new ActivityRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDVIDEOS: {
          if("layout/activity_record_videos_0".equals(tag)) {
            return new ActivityRecordVideosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_record_videos is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDINGOLD: {
          if("layout/activity_recording_old_0".equals(tag)) {
            return new ActivityRecordingOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recording_old is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPECIALACTION: {
          if("layout/activity_special_action_0".equals(tag)) {
            return new ActivitySpecialActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_special_action is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPECIALINFO: {
          if("layout/activity_special_info_0".equals(tag)) {
            return new ActivitySpecialInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_special_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDPATIENT: {
          if("layout/fragment_add_patient_0".equals(tag)) {
            return new FragmentAddPatientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_patient is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFRAGMENTINSTANCE: {
          if("layout/fragment_fragment_instance_0".equals(tag)) {
            return new FragmentFragmentInstanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fragment_instance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWTRAIN: {
          if("layout/fragment_new_train_0".equals(tag)) {
            return new FragmentNewTrainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_train is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTEDIT: {
          if("layout/fragment_patient_edit_0".equals(tag)) {
            return new FragmentPatientEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTINFO: {
          if("layout/fragment_patient_info_0".equals(tag)) {
            return new FragmentPatientInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTS: {
          if("layout/fragment_patients_0".equals(tag)) {
            return new FragmentPatientsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patients is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTDOCTOR: {
          if("layout/fragment_select_doctor_0".equals(tag)) {
            return new FragmentSelectDoctorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_doctor is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEWHEALTHPLAN: {
          if("layout/item_new_health_plan_0".equals(tag)) {
            return new ItemNewHealthPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_new_health_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPATIENTLAYOUT: {
          if("layout/item_patient_layout_0".equals(tag)) {
            return new ItemPatientLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_patient_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPATIENTSLAYOUT: {
          if("layout/item_patients_layout_0".equals(tag)) {
            return new ItemPatientsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_patients_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTDOCTORLAYOUT: {
          if("layout/item_select_doctor_layout_0".equals(tag)) {
            return new ItemSelectDoctorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_doctor_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPECIALLAYOUT: {
          if("layout/item_special_layout_0".equals(tag)) {
            return new ItemSpecialLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_special_layout is invalid. Received: " + tag);
        }
        // The layout-v21 tag is tested first and selects ItemVideoInfoLayoutBindingV21Impl. Only
        // if it fails is the plain layout tag tried, which selects ItemVideoInfoLayoutBindingImpl.
        // Any other tag throws, as in the other cases.
        case  LAYOUT_ITEMVIDEOINFOLAYOUT: {
          if("layout-v21/item_video_info_layout_0".equals(tag)) {
            return new ItemVideoInfoLayoutBindingV21Impl(component, view);
          }
          if("layout/item_video_info_layout_0".equals(tag)) {
            return new ItemVideoInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWLISTTRAINITEM: {
          if("layout/new_list_train_item_0".equals(tag)) {
            return new NewListTrainItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_list_train_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PATIENTSLAYOUT: {
          if("layout/patients_layout_0".equals(tag)) {
            return new PatientsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for patients_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLANLAYOUT: {
          if("layout/plan_layout_0".equals(tag)) {
            return new PlanLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for plan_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PROCESSLAYOUT: {
          if("layout/process_layout_0".equals(tag)) {
            return new ProcessLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for process_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP. Every local id from 1
    // to 30 has a case, and each case either returns or throws.
    return null;
  }

  /**
   * Overload for a layout given as several root views, with the first view's tag used for the
   * check. A null or empty array returns null at once. For a known layout, the first view must
   * carry a tag or a RuntimeException is thrown. Every path that does not throw returns null,
   * because no local id is switched on here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Indexing views[0] cannot go out of bounds here, because null and empty arrays returned
      // above.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout value through InnerLayoutIdLookup; a
   * null or unknown tag gives 0. For example, both "layout-v21/item_video_info_layout_0" and
   * "layout/item_video_info_layout_0" give R.layout.item_video_info_layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked up front so the map is never queried with a null key and the result for null is
    // fixed at 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, since unboxing null would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a small integer id in InnerBrLookup; for example, 1 gives "data". Ids
   * other than 0, 1 and 2 return null, which is the default of SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list holding the baseAdapters mapper from the data binding library,
   * so the library has that mapper to consult as well as this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance is created on each call; nothing is cached here.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Index 0 holds "_all" and indices 1 and 2 hold the two named ids; the capacity of 3 matches the
   * number of entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "process");
    }
  }

  /**
   * Maps every accepted root tag string to its R.layout value. There are 31 keys for 30 layouts
   * because item_video_info_layout has both a layout and a layout-v21 tag. These strings must
   * match the ones getDataBinder compares against, or getLayoutId and getDataBinder will disagree
   * about a view.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      sKeys.put("layout/activity_add_patient_info_0", R.layout.activity_add_patient_info);
      sKeys.put("layout/activity_completed_special_action_0", R.layout.activity_completed_special_action);
      sKeys.put("layout/activity_health_plan_0", R.layout.activity_health_plan);
      sKeys.put("layout/activity_measured_0", R.layout.activity_measured);
      sKeys.put("layout/activity_new_device_0", R.layout.activity_new_device);
      sKeys.put("layout/activity_phase_0", R.layout.activity_phase);
      sKeys.put("layout/activity_phase_history_0", R.layout.activity_phase_history);
      sKeys.put("layout/activity_re_match_0", R.layout.activity_re_match);
      sKeys.put("layout/activity_record_0", R.layout.activity_record);
      sKeys.put("layout/activity_record_videos_0", R.layout.activity_record_videos);
      sKeys.put("layout/activity_recording_old_0", R.layout.activity_recording_old);
      sKeys.put("layout/activity_special_action_0", R.layout.activity_special_action);
      sKeys.put("layout/activity_special_info_0", R.layout.activity_special_info);
      sKeys.put("layout/fragment_add_patient_0", R.layout.fragment_add_patient);
      sKeys.put("layout/fragment_fragment_instance_0", R.layout.fragment_fragment_instance);
      sKeys.put("layout/fragment_new_train_0", R.layout.fragment_new_train);
      sKeys.put("layout/fragment_patient_edit_0", R.layout.fragment_patient_edit);
      sKeys.put("layout/fragment_patient_info_0", R.layout.fragment_patient_info);
      sKeys.put("layout/fragment_patients_0", R.layout.fragment_patients);
      sKeys.put("layout/fragment_select_doctor_0", R.layout.fragment_select_doctor);
      sKeys.put("layout/item_new_health_plan_0", R.layout.item_new_health_plan);
      sKeys.put("layout/item_patient_layout_0", R.layout.item_patient_layout);
      sKeys.put("layout/item_patients_layout_0", R.layout.item_patients_layout);
      sKeys.put("layout/item_select_doctor_layout_0", R.layout.item_select_doctor_layout);
      sKeys.put("layout/item_special_layout_0", R.layout.item_special_layout);
      // Both video-info tags map to the same value, so getLayoutId cannot tell the variants apart;
      // only getDataBinder does.
      sKeys.put("layout-v21/item_video_info_layout_0", R.layout.item_video_info_layout);
      sKeys.put("layout/item_video_info_layout_0", R.layout.item_video_info_layout);
      sKeys.put("layout/new_list_train_item_0", R.layout.new_list_train_item);
      sKeys.put("layout/patients_layout_0", R.layout.patients_layout);
      sKeys.put("layout/plan_layout_0", R.layout.plan_layout);
      sKeys.put("layout/process_layout_0", R.layout.process_layout);
    }
  }
}
