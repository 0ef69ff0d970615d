/*
 * Pairs a course id with a map from video id to resume time, both kept as strings. The map starts
 * empty and, having no setter, is changed in place through its getter. toString prints both.
 */
package com.telretix.app.mycourse.model;

import java.util.HashMap;

/**
 * A course's analytics as kept by CourseHawk: the resume time of each video, as a string, by video id.
 */
public class CourseAnalyticModel {
    private String courseId;
    private HashMap<String, String> videoResumedMap = new HashMap<>();

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public HashMap<String, String> getVideoResumedMap() {
        return videoResumedMap;
    }

    @Override
    public String toString() {
        return "CourseAnalyticModel{courseId=" + courseId + ", videoResumedMap=" + videoResumedMap + "}";
    }
}
