/*
 * Checks that CourseHawk keeps resume times per course and per video, that they survive a fresh
 * Hawk initialisation, and that they default to 0.
 */
package com.telretix.app.mycourse;

import static org.junit.Assert.assertEquals;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseHawkTest {

    @Test
    public void keepsEachVideosResumeTimeInItsCourse() {
        CourseHawk.saveResumeTime("c1", "v1", 42);
        CourseHawk.saveResumeTime("c1", "v2", 7);
        CourseHawk.saveResumeTime("c2", "v1", 99);
        // A second save for the same course and video replaces 42 with 45.
        CourseHawk.saveResumeTime("c1", "v1", 45);

        // A fresh read from storage, as after a restart of the app.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        assertEquals(45, CourseHawk.getResumeTime("c1", "v1"));
        assertEquals(7, CourseHawk.getResumeTime("c1", "v2"));
        assertEquals(99, CourseHawk.getResumeTime("c2", "v1"));
    }

    @Test
    public void unknownCourseOrVideoResumesFromStart() {
        CourseHawk.saveResumeTime("c1", "v1", 42);

        // An unknown course and an unknown video in a known course both give 0, the start.
        assertEquals(0, CourseHawk.getResumeTime("c3", "v1"));
        assertEquals(0, CourseHawk.getResumeTime("c1", "v9"));
    }
}
