/*
 * Read-only package model filled from the package details reply. It is stored whole in HawkHandler
 * and read back by the view-all screen for its title and live window. The free and paid tests come
 * as separate lists, and attempts and purchases come as their own lists.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.telretix.app.mocktest.model.mock_package.PackageAuthor;

import java.util.List;

/**
 * A mock package with its free and paid tests, author, this user's attempts and this student's
 * purchase of it.
 */
public class MockPackageResponseModel {
    private String title;
    private String type;
    /**
     * live, start and end go together to MockTestListAdapter.setExtraData, which formats the dates
     * only when live is true.
     */
    private boolean live;
    private String start;
    private String end;
    private int validity;
    /**
     * Boxed, so a missing price reads as null rather than 0.
     */
    private Integer price;
    private int is_enrolled_count;
    private String headerUrl;
    private Instruction instruction;
    private InstructionMedium instructionMediums;
    private PackageAuthor author;
    private List<MockPackageDetailModel> packageMocks_free;
    private List<MockPackageDetailModel> package_mocks_paid;
    private List<MocktestAttempt> mocktestAttempts;
    private List<StudentMocktestPackage> studentMocktestPackages;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean getLive() {
        return live;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getValidity() {
        return validity;
    }

    public Integer getPrice() {
        return price;
    }

    public int getIs_enrolled_count() {
        return is_enrolled_count;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public InstructionMedium getInstructionMediums() {
        return instructionMediums;
    }

    public PackageAuthor getAuthor() {
        return author;
    }

    public List<MockPackageDetailModel> getPackageMocks_free() {
        return packageMocks_free;
    }

    public List<MockPackageDetailModel> getPackage_mocks_paid() {
        return package_mocks_paid;
    }

    public List<MocktestAttempt> getMocktestAttempts() {
        return mocktestAttempts;
    }

    public List<StudentMocktestPackage> getStudentMocktestPackages() {
        return studentMocktestPackages;
    }

    /**
     * Wrapper around the instruction text; the outer getter returns null when the reply has none.
     */
    public static class Instruction {
        private String instruction;

        public String getInstruction() {
            return instruction;
        }
    }

    /**
     * Wrapper around a single medium value, in the same way.
     */
    public static class InstructionMedium {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
