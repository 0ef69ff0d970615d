/*
 * Static getters and setters over fixed Hawk keys, so that one screen can store a model and a
 * later screen can read it back without passing it in an intent. Hawk must be initialised first,
 * which the application's onCreate does. Getters for objects return null when nothing was stored,
 * while the list and flag getters fall back to an empty list or false.
 */
package com.telretix.app.mocktest.database;

import com.orhanobut.hawk.Hawk;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestDetailModel;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisData;
import com.telretix.app.mocktest.model.mock_test.MockTestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the mock test screens hand each other, kept in Hawk.
 */
public class HawkHandler {

    public static MockPackageResponseModel getPackageDetails() {
        return Hawk.get("mockPackageDetails");
    }

    public static void setPackageDetails(MockPackageResponseModel packageDetails) {
        Hawk.put("mockPackageDetails", packageDetails);
    }

    public static MocktestDetailModel getMocktestDetailModel() {
        return Hawk.get("mocktestDetailModel");
    }

    public static void setMocktestDetailModel(MocktestDetailModel mocktestDetailModel) {
        Hawk.put("mocktestDetailModel", mocktestDetailModel);
    }

    public static List<MockPackageDetailModel> getMockTestDetailList() {
        return Hawk.get("mockTestDetailList", new ArrayList<>());
    }

    public static void setMockTestDetailList(List<MockPackageDetailModel> mockTestDetailList) {
        Hawk.put("mockTestDetailList", mockTestDetailList);
    }

    /**
     * MockTestListAdapter sets this to true just before it starts the instruction screen.
     */
    public static boolean isMockInstructionCalled() {
        return Hawk.get("mockInstructionCalled", false);
    }

    public static void setMockInstructionCalled(boolean called) {
        Hawk.put("mockInstructionCalled", called);
    }

    public static boolean isViewALLMT_Updated() {
        return Hawk.get("viewAllMTUpdated", false);
    }

    public static void setViewALLMT_Updated(boolean updated) {
        Hawk.put("viewAllMTUpdated", updated);
    }

    public static MockTestEntity getMockTestEntity() {
        return Hawk.get("mockTestEntity");
    }

    public static void setMockTestEntity(MockTestEntity mockTestEntity) {
        Hawk.put("mockTestEntity", mockTestEntity);
    }

    /**
     * Reads the whole stored list, appends one id and writes the whole list back, so duplicate ids
     * are kept.
     */
    public static void saveSolutionIdToList(String attemptId) {
        List<String> ids = Hawk.get("solutionIdList", new ArrayList<>());
        ids.add(attemptId);
        Hawk.put("solutionIdList", ids);
    }

    /**
     * Same read-append-write as the id list; every call adds a full result, so the stored list
     * keeps growing.
     */
    public static void saveSolutionToList(ResultAnalysisData solution) {
        List<ResultAnalysisData> solutions = Hawk.get("solutionList", new ArrayList<>());
        solutions.add(solution);
        Hawk.put("solutionList", solutions);
    }
}
