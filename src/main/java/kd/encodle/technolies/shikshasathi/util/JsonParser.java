/*
 * Turns JSON arrays from the server into lists of model objects, one static method per kind of
 * list. Each method walks the array, reads fixed keys with getString and builds one object per
 * element. In most methods the try sits inside the loop, so an element with a missing key is
 * skipped and the rest are still read. Methods that take a label first add a placeholder entry at
 * index 0. A null array throws on the first length call, and an empty array gives an empty list,
 * or only the placeholder.
 */
package kd.encodle.technolies.shikshasathi.util;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.model.Banner;
import kd.encodle.technolies.shikshasathi.model.Course;
import kd.encodle.technolies.shikshasathi.model.Filter;
import kd.encodle.technolies.shikshasathi.model.Notification;
import kd.encodle.technolies.shikshasathi.model.Offer;
import kd.encodle.technolies.shikshasathi.model.School;
import kd.encodle.technolies.shikshasathi.model.SchoolClass;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {




    /**
     * Builds a Banner from the BannerId, BannerImg and BannerStatus keys of each element, and
     * keeps the order of the array.
     */
    public static ArrayList<Banner> getbannerList(JSONArray jsonArray) {

        ArrayList<Banner> sliderList=new ArrayList<>();
        // Banner List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                // Because the try is inside the loop, one bad element only drops that banner. For
                // example, 4 elements where the second lacks BannerImg give 3 banners.
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String BannerId = childObj.getString("BannerId");
                    String BannerImg = childObj.getString("BannerImg");
                    String BannerStatus = childObj.getString("BannerStatus");
                    sliderList.add(new Banner(BannerId,BannerImg,BannerStatus));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return sliderList;
    }

    /**
     * Reads eleven Coupon keys per element into an Offer, and skips any element that lacks even
     * one of them.
     */
    public static ArrayList<Offer> getofferList(JSONArray jsonArray) {

        ArrayList<Offer> sliderList=new ArrayList<>();
        // Offer List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String CouponId = childObj.getString("CouponId");
                    String CouponName = childObj.getString("CouponName");
                    String CouponCode = childObj.getString("CouponCode");
                    String CouponType = childObj.getString("CouponType");
                    String CouponDiscount = childObj.getString("CouponDiscount");
                    String CouponMaxDiscount = childObj.getString("CouponMaxDiscount");
                    String CouponUsesTotal = childObj.getString("CouponUsesTotal");
                    String CouponStartDate = childObj.getString("CouponStartDate");
                    String CouponEndDate = childObj.getString("CouponEndDate");
                    String CouponStatus = childObj.getString("CouponStatus");
                    String CouponImg = childObj.getString("CouponImg");

                    // The arguments follow Offer's constructor order, which puts CouponDiscount
                    // before CouponType, the reverse of the order the keys are read. Any change to
                    // either order must keep the two in step.
                    sliderList.add(new Offer(CouponId,CouponName,CouponCode,CouponDiscount,CouponType,CouponMaxDiscount,
                            CouponUsesTotal,CouponStartDate,CouponEndDate,CouponStatus,CouponImg));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return sliderList;
    }


    /**
     * Index 0 is always a placeholder with an empty id and the given label, so real schools start
     * at index 1. For example, 3 schools give a list of size 4.
     */
    public static ArrayList<SchoolClass> getSchoolList(JSONArray jsonArray, String label) {

        ArrayList<SchoolClass> schoolList=new ArrayList<>();
        schoolList.add(new SchoolClass("",label,""));

        // School List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                // A school without SchoolId or SchoolName is skipped, but the placeholder at index
                // 0 stays. So the list size can be smaller than the array length plus one.
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String SchoolId = childObj.getString("SchoolId");
                    String SchoolName = childObj.getString("SchoolName");
                    schoolList.add(new SchoolClass(SchoolId,SchoolName,""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return schoolList;
    }



    /**
     * Unlike the other methods here, this one wraps the whole loop in a single try. The first
     * element that fails ends parsing, and the method returns the products read before it. For
     * example, 5 elements where the third lacks ProductImg return 2 products.
     */
    public static ArrayList<ProductDB> getProductList(JSONArray jsonArray) {

        ArrayList<ProductDB> productList=new ArrayList<>();

        // Product List
        try {
            if (jsonArray.length()>0)
            {
                for (int i=0 ; i<jsonArray.length(); i++)
                {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String ProductId = childObj.getString("ProductId");
                    String ProductType = childObj.getString("ProductType");
                    String ProductName = childObj.getString("ProductName");
                    String ProductPrice = childObj.getString("ProductPrice");
                    String ProductSPrice = childObj.getString("ProductSPrice");
                    // Quantity always starts at 1; the server value is read but not used
                    String ProductQuantity ="1";
                    // The returned value is discarded, but the call still throws if the key is
                    // absent. That makes ProductQuantity a required key, and an element without it
                    // stops the loop.
                    childObj.getString("ProductQuantity");
                    String ProductPublication = childObj.getString("ProductPublication");
                    String ProductAddition = childObj.getString("ProductAddition");
                    String ProductDesc = childObj.getString("ProductDesc");
                    String ProductStatus = childObj.getString("ProductStatus");
                    String ProductImg = childObj.getString("ProductImg");

                    productList.add(new ProductDB(ProductId,ProductType,ProductName,ProductPrice,ProductSPrice,ProductQuantity,
                            ProductPublication,ProductAddition,ProductDesc,ProductStatus,ProductImg));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productList;
    }


    /**
     * As in getSchoolList, index 0 is a placeholder with an empty id and the given label, so list
     * position is array index plus one.
     */
    public static ArrayList<SchoolClass> getclassList(JSONArray jsonArray, String label) {


        ArrayList<SchoolClass> classList=new ArrayList<>();
        classList.add(new SchoolClass("",label,""));

        // Class List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                // A missing ClassId or ClassName skips only that element. The placeholder at index
                // 0 is added before the loop, so it is never lost.
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String ClassId = childObj.getString("ClassId");
                    String ClassName = childObj.getString("ClassName");
                    classList.add(new SchoolClass(ClassId,ClassName,""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return classList;
    }



    /**
     * Reads Class keys rather than Course keys. It keeps ClassUniversity as the third field, where
     * the other SchoolClass builders pass "". Index 0 is the placeholder with the given label.
     */
    public static ArrayList<SchoolClass> getCourses(JSONArray jsonArray, String label) {


        ArrayList<SchoolClass> SemesterList=new ArrayList<>();
        SemesterList.add(new SchoolClass("",label,""));

        // Semester List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String ClassId = childObj.getString("ClassId");
                    String ClassName = childObj.getString("ClassName");
                    // ClassUniversity is required here as well, so a class entry without it is
                    // skipped even when it has a ClassId and a ClassName.
                    String ClassUniversity = childObj.getString("ClassUniversity");
                    SemesterList.add(new SchoolClass(ClassId,ClassName,ClassUniversity));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return SemesterList;
    }




    /**
     * Reads the CourseId, CourseName and CourseImg keys into Course objects, with no placeholder.
     * The one-argument getCourses reads the same keys but returns School objects.
     */
    public static ArrayList<Course> getTrendingList(JSONArray jsonArray) {

        ArrayList<Course> classList=new ArrayList<>();

        // Course List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String CourseId = childObj.getString("CourseId");
                    String CourseName = childObj.getString("CourseName");
                    String CourseImg = childObj.getString("CourseImg");
                    classList.add(new Course(CourseId,CourseName,CourseImg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return classList;
    }


    /**
     * Keeps each school's image with its id and name, and adds no placeholder. The result suits
     * display lists, unlike getSchoolList, which is shaped for a picker with a label row.
     */
    public static ArrayList<School> getSchools(JSONArray jsonArray) {

        ArrayList<School> classList=new ArrayList<>();

        // School List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String SchoolId = childObj.getString("SchoolId");
                    String SchoolName = childObj.getString("SchoolName");
                    String SchoolImg = childObj.getString("SchoolImg");
                    classList.add(new School(SchoolId,SchoolName,SchoolImg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return classList;
    }

    /**
     * This overload differs from getCourses(JSONArray, String) in its keys, its return type and in
     * having no placeholder. It stores each course in a School object as id, name and image.
     */
    public static ArrayList<School> getCourses(JSONArray jsonArray) {

        ArrayList<School> classList=new ArrayList<>();

        // Course List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String CourseId = childObj.getString("CourseId");
                    String CourseName = childObj.getString("CourseName");
                    String CourseImg = childObj.getString("CourseImg");
                    classList.add(new School(CourseId,CourseName,CourseImg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return classList;
    }


    /**
     * Reuses School as a holder of id, name and image for each category, built from the
     * CategoryId, CategoryName and CategoryImg keys.
     */
    public static ArrayList<School> getCategory(JSONArray jsonArray) {

        ArrayList<School> classList=new ArrayList<>();

        // Category List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String CategoryId = childObj.getString("CategoryId");
                    String CategoryName = childObj.getString("CategoryName");
                    String CategoryImg = childObj.getString("CategoryImg");
                    classList.add(new School(CategoryId,CategoryName,CategoryImg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return classList;
    }



    /**
     * Reads ClassImg as a third value and adds no placeholder, unlike getclassList, which reads
     * the same id and name keys.
     */
    public static ArrayList<School> getClasses(JSONArray jsonArray) {

        ArrayList<School> classList=new ArrayList<>();

        // Class List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String ClassId = childObj.getString("ClassId");
                    String ClassName = childObj.getString("ClassName");
                    String ClassImg = childObj.getString("ClassImg");
                    classList.add(new School(ClassId,ClassName,ClassImg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return classList;
    }

    /**
     * Index 0 is a placeholder with an empty FilterId and the given label as name, so an empty array
     * still yields one item.
     */
    public static ArrayList<Filter> getFilterList(JSONArray jsonArray, String label) {

        ArrayList<Filter> filterList=new ArrayList<>();

        filterList.add(new Filter("",label));

        // Filter List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                // A filter without FilterId or FilterName is skipped, so the list can hold only
                // the placeholder even when the array is not empty.
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String FilterId = childObj.getString("FilterId");
                    String FilterName = childObj.getString("FilterName");
                    filterList.add(new Filter(FilterId,FilterName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return filterList;
    }

    /**
     * Builds a Notification from four keys per element. The date is kept as the string received,
     * so nothing here parses or checks its format.
     */
    public static ArrayList<Notification> getnotList(JSONArray jsonArray) {

        ArrayList<Notification> notList=new ArrayList<>();

        // Notification List
        if (jsonArray.length()>0)
        {
            for (int i=0 ; i<jsonArray.length(); i++)
            {
                try {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    String NotificationId = childObj.getString("NotificationId");
                    String NotificationTitle = childObj.getString("NotificationTitle");
                    String NotificationText = childObj.getString("NotificationText");
                    String NotificationDate = childObj.getString("NotificationDate");
                    notList.add(new Notification(NotificationId,NotificationTitle,NotificationText,NotificationDate));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return notList;
    }

}
