/*
 * Holds a list of doctor views, typed by the DoctorView class nested in
 * MedicalCosmetologyInstitutionView, returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionView;

import java.util.List;

public class MedicalCosmetologyInstitutionDoctorViewListResponse
{

	private List<MedicalCosmetologyInstitutionView.DoctorView> doctors;

    public List<MedicalCosmetologyInstitutionView.DoctorView> getDoctors()
    {
        return doctors;
    }
}
