/*
 * Describes one medical cosmetology institution as a read-only data holder. Top-level fields carry
 * its contact details, tags, grades and text sections, while nested static classes model the
 * rankings it appears in, its projects, grouped FAQ archives, branches and doctors. Nearly every
 * method simply returns a field. The exceptions are DoctorView.getPracticeTime, which turns a
 * stored timestamp into a whole number of years, and getNationalStr, which picks a localized label
 * from an Android Context. Only DoctorView implements Serializable, so it can be serialized on its
 * own while the enclosing view cannot.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MedicalCosmetologyInstitutionView {
	private String guideCity;
	private int institutionId;
	private String title;
	private String abbreviation;
	private List<String> tags;
	private Boolean isNational;
	private String logo;
	private String address;
	private GeoPoint location;
	private List<String> telephones;
	private String businessHours;
	private List<String> grades;
	private List<ProjectView> projects;
	private List<ArchiveFaqView> institutionArchives;
	private int doctorSize;
	private int size;
	private List<DoctorView> doctors;
	private List<SubbranchView> subbranches;
	private List<RankingSeqView> rankingSeqViews;
	private String pricingAndStrategy;
	private String secretReport;

	/**
	 * Carries a ranking id and title, a sub-ranking id and a seq number, all exposed unchanged.
	 */
	public static class RankingSeqView {
		private int rankingId;
		private String rankingTitle;
		private int seq;
		private int subRankingId;

		public int getRankingId() {
			return rankingId;
		}

		public String getRankingTitle() {
			return rankingTitle;
		}

		public int getSeq() {
			return seq;
		}

		public int getSubRankingId() {
			return subRankingId;
		}
	}

	public static class ProjectView {
		private String title;
		private String photoUrl;
		private int projectId;

		public String getPhotoUrl() {
			return photoUrl;
		}

		public int getProjectId() {
			return projectId;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Groups FAQ entries under a title and an int type; the type value is returned as-is and never
	 * interpreted in this class.
	 */
	public static class ArchiveFaqView {
		private String title;
		private int type;
		private List<Faq> faqs;

		public static class Faq {
			private String title;
			private String content;

			public String getContent() {
				return content;
			}

			public String getTitle() {
				return title;
			}
		}

		public List<Faq> getFaqs() {
			return faqs;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

	}

	/**
	 * A branch entry holding its own id alongside an institutionId, with address, hours, location,
	 * phone and title fields shaped like the enclosing class's.
	 */
	public static class SubbranchView {
		private String address;
		private String businessHours;
		private int id;
		private int institutionId;
		private GeoPoint location;
		private List<String> telephones;
		private String title;

		public String getAddress() {
			return address;
		}

		public String getBusinessHours() {
			return businessHours;
		}

		public int getId() {
			return id;
		}

		public int getInstitutionId() {
			return institutionId;
		}

		public GeoPoint getLocation() {
			return location;
		}

		public List<String> getTelephones() {
			return telephones;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Serializable, unlike the enclosing class; practiceTime is stored as epoch milliseconds but
	 * read only as a year count through getPracticeTime.
	 */
	public static class DoctorView implements Serializable {
		private int doctorId;
		private int institutionId;
		private String name;
		private String grade;
		private String style;
		private String expertise;
		private String education;
		private long practiceTime;
		private String overallComment;
		private String goodCommentProject;

		public int getDoctorId() {
			return doctorId;
		}

		public String getEducation() {
			return education;
		}

		public String getExpertise() {
			return expertise;
		}

		public String getGoodCommentProject() {
			return goodCommentProject;
		}

		public String getGrade() {
			return grade;
		}

		public int getInstitutionId() {
			return institutionId;
		}

		public String getName() {
			return name;
		}

		public String getOverallComment() {
			return overallComment;
		}

		/**
		 * Returns the current calendar year minus the calendar year of practiceTime, both
		 * formatted with "yyyy" in the default time zone, so months are ignored: a start in year Y
		 * read in year Y+7 gives 7 whether it was January or December. A practiceTime of 0
		 * short-circuits to 0, a practiceTime later than now gives a negative number, and a parse
		 * failure is printed and also gives 0.
		 */
		public int getPracticeTime() {
			if (practiceTime == 0) {
				return 0;
			}
			// A new formatter is built on each call, so no SimpleDateFormat instance, which is not
			// thread-safe, is shared between callers.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
			String currentYear = simpleDateFormat.format(new Date(System.currentTimeMillis()));
			String createYear = simpleDateFormat.format(new Date(practiceTime));
			int time = 0;
			try {
				int current = Integer.parseInt(currentYear);
				int create = Integer.parseInt(createYear);
				time = current - create;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return time;
		}

		public String getStyle() {
			return style;
		}
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public String getAddress() {
		return address;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public int getDoctorSize() {
		return doctorSize;
	}

	public List<DoctorView> getDoctors() {
		return doctors;
	}

	public List<String> getGrades() {
		return grades;
	}

	public String getGuideCity() {
		return guideCity;
	}

	public List<ArchiveFaqView> getInstitutionArchives() {
		return institutionArchives;
	}

	public int getInstitutionId() {
		return institutionId;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public String getLogo() {
		return logo;
	}

	public Boolean getNational() {
		return isNational;
	}

	/**
	 * Unboxes isNational, so it must be non-null or a NullPointerException is thrown; true gives
	 * the public_hospital string, false the private_hospital string.
	 */
	public String getNationalStr(Context context) {
		return isNational ? context.getString(R.string.public_hospital) : context.getString(R.string.private_hospital);
	}

	public String getPricingAndStrategy() {
		return pricingAndStrategy;
	}

	public List<ProjectView> getProjects() {
		return projects;
	}

	public List<RankingSeqView> getRankingSeqViews() {
		return rankingSeqViews;
	}

	public String getSecretReport() {
		return secretReport;
	}

	public int getSize() {
		return size;
	}

	public List<SubbranchView> getSubbranches() {
		return subbranches;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getTelephones() {
		return telephones;
	}

	public String getTitle() {
		return title;
	}


}
