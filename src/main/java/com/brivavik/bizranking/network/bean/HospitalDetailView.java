/*
 * Full detail record for one hospital: identity, address and contact text, ranking data, doctors,
 * capacity figures, scores and key specialty lists, with several of these grouped into nested
 * static classes. Only two methods compute anything. CapacityInfo.getHospitalStrengths turns the
 * capacity strings into labelled pairs using string resources from a Context.
 * DoctorDisplayView.getPracticeTime derives years in practice from a timestamp. Unlike several
 * sibling beans, the list getters here return the stored lists directly with no null filtering, so
 * callers must check for null lists and null elements.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.brivavik.bizranking.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HospitalDetailView {
    /**
     * Each address carries its own text and coordinates, and a hospital may list several.
     */
    private List<Address> addresses;
    private CapacityInfo capacityInfo;
    private String cityName;
    /**
     * A single department ranking entry is held alongside a list of them; both are returned as
     * stored, so either may be null.
     */
    private HospitalDepartmentSeqDisplayView departmentSeqDisplayView;
    private List<HospitalDepartmentSeqDisplayView> departmentSeqDisplayViews;
    private String departmentSummary;
    private List<DoctorDisplayView> doctors;
    private String guideCity;
    private int hospitalId;
    private boolean isNational;
    private String hospitalSummary;
    /**
     * A primitive int, so an absent value reads as 0 rather than null.
     */
    private int nationalGeneralRankingSeq;
    private String specialService;
    /**
     * The list is returned as stored and may be null when absent.
     */
    private List<String> nationalMedicalCenter;

    private ScoreInfo scoreInfo;

    private String telephone;
    private String title;

    /**
     * Key clinical specialty names grouped by city, province and nation level.
     */
    private KeyClinicalSpecialtyInfo specialtyInfo;

    public List<Address> getAddresses() {
        return addresses;
    }

    public CapacityInfo getCapacityInfo() {
        return capacityInfo;
    }

    public String getCityName() {
        return cityName;
    }

    public HospitalDepartmentSeqDisplayView getDepartmentSeqDisplayView() {
        return departmentSeqDisplayView;
    }

    public List<HospitalDepartmentSeqDisplayView> getDepartmentSeqDisplayViews() {
        return departmentSeqDisplayViews;
    }

    public String getDepartmentSummary() {
        return departmentSummary;
    }

    public List<DoctorDisplayView> getDoctors() {
        return doctors;
    }

    public String getGuideCity() {
        return guideCity;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalSummary() {
        return hospitalSummary;
    }

    public int getNationalGeneralRankingSeq() {
        return nationalGeneralRankingSeq;
    }

    public List<String> getNationalMedicalCenter() {
        return nationalMedicalCenter;
    }

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public String getSpecialService() {
        return specialService;
    }

    public KeyClinicalSpecialtyInfo getSpecialtyInfo() {
        return specialtyInfo;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNational() {
        return isNational;
    }

    /**
     * One hospital address: free text plus a GeoPoint location, either of which may be null.
     */
    public static class Address {
        private String address;
        private GeoPoint location;

        public String getAddress() {
            return address;
        }

        public GeoPoint getLocation() {
            return location;
        }
    }

    /**
     * Capacity figures are kept as strings, so they are returned as received rather than parsed; a
     * null or empty string means the figure is missing.
     */
    public static class CapacityInfo {
        private String annualBudget;
        private String bedNumber;
        private String buildYear;
        private String clinicalDepartmentNumber;
        private String dischargesNumber;
        private String outpatientNumber;
        private String seniorTitleNumber;
        private String staffNumber;
        private String surgeryNumber;
        private String technicalDepartmentNumber;

        public String getAnnualBudget() {
            return annualBudget;
        }

        public String getBedNumber() {
            return bedNumber;
        }

        public String getBuildYear() {
            return buildYear;
        }

        public String getClinicalDepartmentNumber() {
            return clinicalDepartmentNumber;
        }

        public String getDischargesNumber() {
            return dischargesNumber;
        }

        /**
         * Builds label/value pairs in a fixed order (build year, budget, staff, outpatients,
         * discharges, surgeries, senior titles, beds, clinical departments, technical
         * departments), skipping each field that TextUtils.isEmpty reports as null or empty. If
         * only bedNumber and buildYear are set, the result is two pairs with build year first,
         * whatever the field declaration order. The labels come from the Context's string
         * resources, so the context must be able to resolve them.
         */
        public List<Pair<String, String>> getHospitalStrengths(Context context) {
            List<Pair<String, String>> data = new ArrayList<>();
            if (!TextUtils.isEmpty(buildYear)) {
                data.add(new Pair<>(context.getString(R.string.hospital_build_year), buildYear));
            }
            if (!TextUtils.isEmpty(annualBudget)) {
                data.add(new Pair<>(context.getString(R.string.annual_budget), annualBudget));
            }
            if (!TextUtils.isEmpty(staffNumber)) {
                data.add(new Pair<>(context.getString(R.string.hospital_staff_number), staffNumber));
            }
            if (!TextUtils.isEmpty(outpatientNumber)) {
                data.add(new Pair<>(context.getString(R.string.outpatient_volume), outpatientNumber));
            }
            if (!TextUtils.isEmpty(dischargesNumber)) {
                data.add(new Pair<>(context.getString(R.string.hospital_discharge_volume), dischargesNumber));
            }
            if (!TextUtils.isEmpty(surgeryNumber)) {
                data.add(new Pair<>(context.getString(R.string.surgery_volume), surgeryNumber));
            }
            if (!TextUtils.isEmpty(seniorTitleNumber)) {
                data.add(new Pair<>(context.getString(R.string.senior_title_number), seniorTitleNumber));
            }
            if (!TextUtils.isEmpty(bedNumber)) {
                data.add(new Pair<>(context.getString(R.string.approved_bed_number), bedNumber));
            }
            if (!TextUtils.isEmpty(clinicalDepartmentNumber)) {
                data.add(new Pair<>(context.getString(R.string.clinical_department_number), clinicalDepartmentNumber));
            }
            if (!TextUtils.isEmpty(technicalDepartmentNumber)) {
                data.add(new Pair<>(context.getString(R.string.hospital_technology_department_number), technicalDepartmentNumber));
            }
            return data;
        }

        public String getOutpatientNumber() {
            return outpatientNumber;
        }

        public String getSeniorTitleNumber() {
            return seniorTitleNumber;
        }

        public String getStaffNumber() {
            return staffNumber;
        }

        public String getSurgeryNumber() {
            return surgeryNumber;
        }

        public String getTechnicalDepartmentNumber() {
            return technicalDepartmentNumber;
        }
    }

    /**
     * Doctor summary inside the hospital detail; here practiceTime holds a millisecond timestamp,
     * which getPracticeTime converts to years.
     */
    public static class DoctorDisplayView {
        private int doctorId;
        private String goodAt;

        private String name;
        private long practiceTime;
        private String professionalTitle;

        public int getDoctorId() {
            return doctorId;
        }

        public String getGoodAt() {
            return goodAt;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns whole calendar years between the timestamp's year and the current year, both
         * formatted with the yyyy pattern in the default time zone. It therefore counts year
         * boundaries, not elapsed time: a timestamp late in one year read early the next gives 1.
         * A stored 0 is treated as unset and returns 0, and a parse failure also returns 0.
         */
        public int getPracticeTime() {
            if (practiceTime == 0) {
                return 0;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
            String yearNow = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            String yearCertification = simpleDateFormat.format(new Date(practiceTime));
            try {
                int now = Integer.parseInt(yearNow);
                int certification = Integer.parseInt(yearCertification);
                return now - certification;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        }

        public String getProfessionalTitle() {
            return professionalTitle;
        }
    }

    /**
     * Three lists of specialty names, one per administrative level, each returned as stored and
     * possibly null.
     */
    public static class KeyClinicalSpecialtyInfo {
        private List<String> city;
        private List<String> nation;
        private List<String> province;

        public List<String> getCity() {
            return city;
        }

        public List<String> getNation() {
            return nation;
        }

        public List<String> getProvince() {
            return province;
        }
    }

    /**
     * The scores are held as bytes, so each ranges from -128 to 127, and the getters return them
     * unchanged.
     */
    public static class ScoreInfo {
        private byte clinicalLevel;
        private byte fame;
        private byte researchLevel;

        public byte getClinicalLevel() {
            return clinicalLevel;
        }

        public byte getFame() {
            return fame;
        }

        public byte getResearchLevel() {
            return researchLevel;
        }
    }
}
