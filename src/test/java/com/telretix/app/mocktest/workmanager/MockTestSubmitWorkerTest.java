/*
 * Runs MockTestSubmitWorker through WorkManager against the backend. storeAttempt puts an attempt
 * into HawkHandler the way the test screen does. submit enqueues the worker with status submitted,
 * waits for it to finish, and checks the status it echoes back. The tests then read whether the
 * submission succeeded and which answers the server received.
 */
package com.telretix.app.mocktest.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.telretix.app.Backend;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest;
import com.telretix.app.mocktest.model.mock_test.MockTestEntity;
import com.telretix.app.network.CommunicationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MockTestSubmitWorkerTest {

    /**
     * WorkManager.initialize throws if it is called twice, so this static flag limits it to the
     * first test in the sandbox.
     */
    private static boolean workManagerStarted;

    @Before
    public void setUp() {
        Backend.reset();
        if (!workManagerStarted) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
            workManagerStarted = true;
        }
    }

    /**
     * Stores the attempt as the test screen keeps it: section 211 holds an answer to 2121, a
     * question of the other section.
     */
    private void storeAttempt(String attemptId) {
        // Gson reads leniently here, which accepts the unquoted names and single-quoted strings.
        HawkHandler.setMockTestEntity(new Gson().fromJson("{mockTestData:{id:" + attemptId + ",package_id:1,mocktest_id:21,"
                + "mocktest:{total_duration:[{totalDuration:'40'}]},mocktest_sections:["
                + "{id:211,section_id:211,questionIds:[2111,2112,2113],answers:[{id:1,question_id:2111,answer_id:21112},{id:2,question_id:2121,answer_id:21212}]},"
                + "{id:212,section_id:212,questionIds:[2121,2122,2123],answers:[]}]}}", MockTestEntity.class));
    }

    private Data submit() throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MockTestSubmitWorker.class)
                .setInputData(new Data.Builder().putString(MockTestSubmitWorker.STATUS, "submitted").build()).build();
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        workManager.enqueue(request);
        Backend.await(() -> {
            try {
                // get blocks on the future to read the current WorkInfo.
                return workManager.getWorkInfoById(request.getId()).get().getState().isFinished();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
        assertEquals("submitted", info.getOutputData().getString(MockTestSubmitWorker.STATUS));
        return info.getOutputData();
    }

    @Test
    public void submitsEachSectionsOwnAnswers() throws Exception {
        MockTestAttemptRequest attempt = new MockTestAttemptRequest();
        attempt.setMocktest_id("21");
        attempt.setPackage_id("1");
        // A real attempt id from the server, so the submission has an attempt to attach to.
        String attemptId = CommunicationManager.getInstance().startMockTestAttempt(attempt).execute().body().getAttempt_id();
        storeAttempt(attemptId);

        assertTrue(submit().getBoolean(MockTestSubmitWorker.IS_SUCCESS, false));
        // Only 2111 arrives. The answer to 2121 sits in section 211, but that question belongs to
        // section 212, so it is left out; section 212 itself has no answers.
        assertEquals(Arrays.asList(2111L), Backend.server.submittedAnswerIds(Long.parseLong(attemptId)));
    }

    @Test
    public void refusedSubmissionEndsUnsuccessful() throws Exception {
        // No attempt 999 exists on the server.
        storeAttempt("999");

        // The default is true, so the assertion passes only if the worker wrote false.
        assertFalse(submit().getBoolean(MockTestSubmitWorker.IS_SUCCESS, true));
    }
}
