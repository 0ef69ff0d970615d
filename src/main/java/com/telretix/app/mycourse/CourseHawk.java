/*
 * Persists per-course analytics, chiefly the resume position of each video, in Hawk under the
 * single key courseList. The data is a map from course id to CourseAnalyticModel. Every read
 * fetches the whole map from Hawk. Every save reads the map, replaces one entry and writes the
 * whole map back, so a save overwrites any earlier model with the same course id.
 */
package com.telretix.app.mycourse;

import android.util.Log;

import com.telretix.app.mycourse.model.CourseAnalyticModel;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Objects;

public class CourseHawk {

    public static HashMap<String,CourseAnalyticModel> getSavedCourseList() {
        // Falls back to a new empty map when nothing is stored yet, so callers never get null.
        return Hawk.get("courseList",new HashMap<String, CourseAnalyticModel>());
    }

    public static void saveCourseAnalyticModel(CourseAnalyticModel courseAnalyticModel) {
        Log.d("courseModel save", courseAnalyticModel.toString());

        HashMap<String, CourseAnalyticModel> courseList = CourseHawk.getSavedCourseList();
        courseList.put(courseAnalyticModel.getCourseId(),courseAnalyticModel);

        Log.d("courseModel list2", courseList.toString());

        Hawk.put("courseList", courseList);
    }

    //if any course doesn't exist in hawk then return null
    public static CourseAnalyticModel getCourseAnalyticModel(String cid) {

        if (getSavedCourseList().containsKey(cid)) {
            return getSavedCourseList().get(cid);
        } else {
            return null;
        }
    }

    //getResumeTime should directly return the resume time of particular video, returns 0 by default
    public static int getResumeTime(String cid,String vid) {
        if (CourseHawk.getCourseAnalyticModel(cid)!=null) {
            if (Objects.requireNonNull(CourseHawk.getCourseAnalyticModel(cid)).getVideoResumedMap().containsKey(vid)) {
                // Resume times are stored as strings, so they are parsed back to int. A course and
                // video saved with 120 return 120, and a missing course or video returns 0.
                return Integer.parseInt(Objects.requireNonNull(Objects.requireNonNull(CourseHawk.getCourseAnalyticModel(cid)).getVideoResumedMap().get(vid)));
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static void saveResumeTime(String cid, String vid, int currentTime) {

        // Starts from the stored model when one exists, so resume times saved for other videos of
        // the course are kept. Otherwise a fresh model gets the course id, which becomes its map
        // key.
        CourseAnalyticModel cam = new CourseAnalyticModel();

        //if this is the first time course is saved
        //courseCurrentAnalyticModel will be null
        CourseAnalyticModel courseCurrentAnalyticModel = CourseHawk.getCourseAnalyticModel(cid);
        if (courseCurrentAnalyticModel != null) {
            cam = courseCurrentAnalyticModel;
        } else {
            cam.setCourseId(cid);
        }
        // Stored as text, so 95 becomes "95", which getResumeTime parses back.
        cam.getVideoResumedMap().put(vid, String.valueOf(currentTime));
        saveCourseAnalyticModel(cam);
    }


}
