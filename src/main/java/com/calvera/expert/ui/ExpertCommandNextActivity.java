/*
 * Collects the second page of a medical expert application: hospital, office, profession, title,
 * position, practice date, credit card number and certificate number. The form state lives in an
 * ExpertCommandViewModel bound to the layout. The inner FormActions class receives the layout's
 * actions, opens pickers, dialogs or other screens, and writes the chosen values back into the
 * view model. Hospital and office choices come back through onActivityResult, and the hospital is
 * chosen in two steps: an area screen, then a hospital screen. Profession and title lists are
 * fetched from the server on first use and kept for reuse. Submit checks the required fields,
 * copies the view model into the stored application command, saves it through ExpertAuthHolder and
 * opens ExpertCommandFinalActivity.
 */
package com.calvera.expert.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calvera.baselibrary.app.DeviceInfo;
import com.calvera.baselibrary.config.ExpertAuthHolder;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.MedicalWorkerProfession;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.base.entity.Title;
import com.calvera.baselibrary.model.base.qo.MedicalWorkerProfessionQO;
import com.calvera.baselibrary.model.base.qo.TitleQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.expert.ApplyAuthMedicalExpertCommand;
import com.calvera.baselibrary.model.expert.MedicalExpertAuthApplyRecord;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.baselibrary.tools.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.view.TextInputDialog;
import com.calvera.baseresource.base.BaseLogicDataBindingActivity;
import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ActivityExpertCommandNextBinding;
import com.calvera.expert.api.ExpertApi;
import com.calvera.expert.viewmodel.ExpertCommandViewModel;
import com.calvera.expert.widget.ListPicker;
import com.calvera.expert.widget.PickerCallbacks;
import mrouter.core.Router;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请专家下一步
 */
public class ExpertCommandNextActivity extends BaseLogicDataBindingActivity {

    /**
     * Created in initView; the text input handlers read the job, date, credit card and doctor
     * number views from it.
     */
    private ActivityExpertCommandNextBinding binding;
    /**
     * Holds every form value shown on the page and is the only source submit reads from; initData
     * writes into it, so it must be created in initView first.
     */
    ExpertCommandViewModel viewModel;
    private ExpertCommandViewModel.FormListener listener;
    /**
     * Image id received in the starting Intent and forwarded unchanged to the final page when it
     * is non-empty.
     */
    private String headIconId;
    /**
     * 省
     */
    private Province province;
    /**
     * 市
     */
    private City city;
    /**
     * 区
     */
    private Area area;
    /**
     * 医院
     */
    private Hospital hospital;
    /**
     * 父级科室
     */
    private AdministrativeOffice parentOffice;
    /**
     * 子级科室
     */
    private AdministrativeOffice childOffice;
    /**
     * 职称
     */
    Title title;

    /**
     * 专业
     */
    MedicalWorkerProfession profession;


    /**
     * Created lazily on the first profession selection and then reused; it opens at half the
     * screen height.
     */
    ListPicker<MedicalWorkerProfession> professionPicker;
    /**
     * Stays null until the server returns a non-empty list. Null means the next profession tap
     * sends a request instead of showing the picker.
     */
    List<MedicalWorkerProfession> professions;

    /**
     * Created lazily like professionPicker and shared by the titles of every profession.
     */
    ListPicker<Title> titlePicker;

    /**
     * Caches title lists keyed by profession id, so switching back to a profession shows its
     * titles without another request. Only non-empty lists are stored.
     */
    Map<String, List<Title>> titlesByProfession = new HashMap<>();

    /**
     * 申请实体
     */
    private ApplyAuthMedicalExpertCommand command = null;

    /**
     * 当前专家认证申请
     */
    private MedicalExpertAuthApplyRecord authRecord = null;

    /**
     * Bound to the layout as its listener, so each method runs when the matching form row or
     * button is tapped.
     */
    private final class FormActions implements ExpertCommandViewModel.FormListener {
        private FormActions() {
        }

        @Override
        public void onBack() {
            onBackPressed();
        }

        @Override
        public void selectHospital() {
            // Go to select location first.
            Intent intent = new Intent();
            // Request code 48 is handled in onActivityResult, which then opens the hospital screen
            // with code 49.
            Router.getInstance().startForResult(ExpertCommandNextActivity.this, AppConstants.ROUTE_SELECT_AREA, 48, intent);
        }

        @Override
        public void selectProfession() {// 选取专业分类.
            final ExpertCommandNextActivity activity = ExpertCommandNextActivity.this;
            // Uses the loaded list when there is one; otherwise the else branch loads it and shows
            // the same picker once it arrives.
            if (activity.professions != null) {
                if (activity.professionPicker == null) {
                    activity.professionPicker = new ListPicker<MedicalWorkerProfession>(activity, DeviceInfo.screenHeight / 2) {
                        @Override
                        protected String getPickerTitle() {
                            return getString(R.string.select_profession);
                        }
                    };
                }
                activity.professionPicker.show(activity.professions, new PickerCallbacks.Callback<MedicalWorkerProfession>() {
                    @Override
                    public void onSelected(MedicalWorkerProfession profession) {
                        // A change of profession clears the title, because titles belong to one
                        // profession. For example, previous id "A" and selected "B" clears the
                        // title; selecting "A" again keeps it. With no previous profession the id
                        // is null, TextUtils.isEmpty is true and the title is cleared.
                        String professionId = activity.profession != null ? activity.profession.getId() : null;
                        String selectedProfessionId = profession.getId();
                        // 选择其它的专业.
                        if (!TextUtils.equals(professionId, selectedProfessionId) || TextUtils.isEmpty(professionId)) {
                            activity.title = null;
                            activity.viewModel.title.set(null);
                            activity.viewModel.titleId.set(null);
                        }
                        // Both the entity and its id and name in the view model are updated,
                        // because selectTitle reads the entity while submit reads the view model.
                        activity.profession = profession;
                        activity.viewModel.professionId.set(activity.profession.getId());
                        activity.viewModel.professionName.set(activity.profession.getName());
                    }
                });
            } else {// 如果没有加载到专业列表，从后台获取.
                MedicalWorkerProfessionQO qo = new MedicalWorkerProfessionQO();
                qo.setResultType(BaseQO.RESULT_TYPE_LIST);

                // The progress dialog is dismissed in both onSuccess and onFailed.
                activity.showProgressDialog();
                PostEngine.requestObject(ExpertApi.PROFESSION_LIST, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        activity.dismissProgressDialog();

                        // The selection callback below works the same as the one in the branch
                        // above.
                        activity.professions = jsonResultO.getList(MedicalWorkerProfession.class);
                        if (activity.professions != null && activity.professions.size() > 0) {
                            if (activity.professionPicker == null) {
                                activity.professionPicker = new ListPicker<MedicalWorkerProfession>(activity, DeviceInfo.screenHeight / 2) {
                                    @Override
                                    protected String getPickerTitle() {
                                        return getString(R.string.select_profession);
                                    }
                                };
                            }
                            activity.professionPicker.show(activity.professions, new PickerCallbacks.Callback<MedicalWorkerProfession>() {
                                @Override
                                public void onSelected(MedicalWorkerProfession profession) {
                                    String professionId = activity.profession != null ? activity.profession.getId() : null;
                                    String selectedProfessionId = profession.getId();
                                    // 选择其它的专业.
                                    if (!TextUtils.equals(professionId, selectedProfessionId) || TextUtils.isEmpty(professionId)) {
                                        activity.title = null;
                                        activity.viewModel.title.set(null);
                                        activity.viewModel.titleId.set(null);
                                    }
                                    activity.profession = profession;
                                    activity.viewModel.professionId.set(activity.profession.getId());
                                    activity.viewModel.professionName.set(activity.profession.getName());
                                }
                            });
                        } else {
                            // An empty result is not kept, so the next tap asks the server again.
                            activity.professions = null;

                            ToastUtil.show(activity, "暂未获取到专业列表!");
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        activity.dismissProgressDialog();

                        ToastUtil.show(activity, jsonResultO.getMessage());
                    }
                });
            }
        }

        @Override
        public void selectTitle() {// 选取职位级别.
            final ExpertCommandNextActivity activity = ExpertCommandNextActivity.this;

            // Titles are looked up per profession, so nothing can be shown until a profession with
            // an id has been chosen.
            if (activity.profession == null || TextUtils.isEmpty(activity.profession.getId())) {
                ToastUtil.show(activity, "请先选择专业!");
                return;
            }

            // A cache hit shows the stored list without a request.
            if (activity.titlesByProfession.containsKey(activity.profession.getId())) {
                List<Title> professionTitles = activity.titlesByProfession.get(activity.profession.getId());
                if (activity.titlePicker == null) {
                    activity.titlePicker = new ListPicker<Title>(activity, DeviceInfo.screenHeight / 2) {
                        @Override
                        protected String getPickerTitle() {
                            return getString(R.string.select_title);
                        }
                    };
                }
                activity.titlePicker.show(professionTitles, new PickerCallbacks.Callback<Title>() {
                    @Override
                    public void onSelected(Title title) {
                        activity.title = title;
                        activity.viewModel.title.set(activity.title.getName());
                        activity.viewModel.titleId.set(activity.title.getId());
                    }
                });
            } else {
                TitleQO qo = new TitleQO();
                qo.setResultType(BaseQO.RESULT_TYPE_LIST);
                qo.setProfessionId(activity.profession.getId());

                activity.showProgressDialog();
                PostEngine.requestObject(ExpertApi.TITLE_LIST, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        activity.dismissProgressDialog();

                        List<Title> professionTitles = jsonResultO.getList(Title.class);
                        if (professionTitles != null && professionTitles.size() > 0) {
                            // Stored under the profession id read when the response arrives, and
                            // only when the list is non-empty.
                            activity.titlesByProfession.put(activity.profession.getId(), professionTitles);

                            if (activity.titlePicker == null) {
                                activity.titlePicker = new ListPicker<Title>(activity, DeviceInfo.screenHeight / 2) {
                                    @Override
                                    protected String getPickerTitle() {
                                        return getString(R.string.select_title);
                                    }
                                };
                            }
                            activity.titlePicker.show(professionTitles, new PickerCallbacks.Callback<Title>() {
                                @Override
                                public void onSelected(Title title) {
                                    activity.title = title;
                                    activity.viewModel.title.set(activity.title.getName());
                                    activity.viewModel.titleId.set(activity.title.getId());
                                }
                            });
                        } else {
                            // Nothing is cached here, so the next tap requests the list again.
                            ToastUtil.show(activity, "暂未获取到职称列表!");
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        activity.dismissProgressDialog();

                        ToastUtil.show(activity, jsonResultO.getMessage());
                    }
                });
            }
        }

        @Override
        public void inputPosition() {// 输入职位.
            final ExpertCommandNextActivity activity = ExpertCommandNextActivity.this;
            final TextView view = activity.binding.job;
            String position = view.getText().toString();
            // When the view still shows its hint text, the dialog starts empty instead of
            // prefilled with the hint.
            if (TextUtils.equals(position, activity.getString(R.string.expert_apply_job_hint))) {
                position = "";
            }
            TextInputDialog dialog = new TextInputDialog(activity, TextInputDialog.KIND_TEXT, position, activity.getString(R.string.expert_apply_job_hint),
                    new TextInputDialog.OnInputListener() {
                        @Override
                        public void onInput(String text) {
                            // Blank or whitespace-only input is ignored, so the field keeps its
                            // previous value.
                            if (text == null || "".equals(text.trim())) {
                                return;
                            }
                            view.setText(text);
                            int id = view.getId();
                            // Picks the view model field by view id; for the job view only the
                            // first branch matches, so the text goes to position.
                            if (id == R.id.job) {
                                // 输入职务.
                                activity.viewModel.position.set(view.getText().toString());
                            } else if (id == R.id.creditId) {
                                // 输入信用卡号.
                                activity.viewModel.creditCardNo.set(view.getText().toString());
                            } else if (id == R.id.doctorNumber) {
                                // 输入医师编号.
                                activity.viewModel.certificateNumber.set(view.getText().toString());
                            } else if (id == R.id.job_date) {
                                // 输入就业日期.
                                activity.viewModel.practiceDate.set(view.getText().toString());
                            }
                        }
                    });
            dialog.show();
        }

        @Override
        public void selectOffice() {// 选取科室.
            Intent intent = new Intent();
            // Passes the current child and parent office to the office screen; the result comes
            // back to onActivityResult under code 50.
            intent.putExtra("office_child", JsonUtils.toJson(childOffice));
            intent.putExtra("office_parent", JsonUtils.toJson(parentOffice));
            Router.getInstance().startForResult(ExpertCommandNextActivity.this, AppConstants.ROUTE_SELECT_OFFICE, 50, intent);
        }

        @Override
        public void selectPracticeDate() {// 选择时间.
            final ExpertCommandNextActivity activity = ExpertCommandNextActivity.this;
            final TextView view = activity.binding.jobDate;
            // A new buffer is created on every tap, so the text is built from only the date set in
            // this dialog.
            final StringBuffer buffer = new StringBuffer();

            // The dialog opens on today's date.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view1, int year, int monthOfYear, int dayOfMonth) {

                    // DatePicker months count from 0, so 1 is added; for example monthOfYear 0 is
                    // written as 1. The parts are not zero-padded.
                    buffer.append(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    view.setText(buffer.toString());
                    int id = view.getId();
                    // Only the job_date branch matches this view, so the date goes to
                    // practiceDate.
                    if (id == R.id.job) {
                        // 输入职务.
                        activity.viewModel.position.set(view.getText().toString());
                    } else if (id == R.id.creditId) {
                        // 输入信用卡号.
                        activity.viewModel.creditCardNo.set(view.getText().toString());
                    } else if (id == R.id.doctorNumber) {
                        // 输入医师编号.
                        activity.viewModel.certificateNumber.set(view.getText().toString());
                    } else if (id == R.id.job_date) {
                        // 输入就业日期.
                        activity.viewModel.practiceDate.set(view.getText().toString());
                    }
                }
            }, year, month, dayOfMonth);
            dialog.show();
        }

        @Override
        public void inputCreditCardNo() {// 输入信用卡号.
            final ExpertCommandNextActivity activity = ExpertCommandNextActivity.this;
            final TextView view = activity.binding.creditId;
            String creditId = view.getText().toString();
            // The hint is cleared the same way as in inputPosition, and the entered text goes to
            // creditCardNo.
            if (TextUtils.equals(creditId, activity.getString(R.string.expert_apply_credit_id_hint))) {
                creditId = "";
            }
            TextInputDialog dialog = new TextInputDialog(activity, TextInputDialog.KIND_TEXT, creditId, activity.getString(R.string.expert_apply_credit_id_hint), new TextInputDialog.OnInputListener() {
                @Override
                public void onInput(String text) {
                    if (text == null || "".equals(text.trim())) {
                        return;
                    }
                    view.setText(text);
                    int id = view.getId();
                    if (id == R.id.job) {
                        // 输入职务.
                        activity.viewModel.position.set(view.getText().toString());
                    } else if (id == R.id.creditId) {
                        // 输入信用卡号.
                        activity.viewModel.creditCardNo.set(view.getText().toString());
                    } else if (id == R.id.doctorNumber) {
                        // 输入医师编号.
                        activity.viewModel.certificateNumber.set(view.getText().toString());
                    } else if (id == R.id.job_date) {
                        // 输入就业日期.
                        activity.viewModel.practiceDate.set(view.getText().toString());
                    }
                }
            });
            dialog.show();
        }

        @Override
        public void inputCertificateNumber() {// 输入医师编号.
            final ExpertCommandNextActivity activity = ExpertCommandNextActivity.this;
            final TextView view = activity.binding.doctorNumber;
            String doctorNumber = view.getText().toString();
            // The hint is cleared the same way as in inputPosition, and the entered text goes to
            // certificateNumber.
            if (TextUtils.equals(doctorNumber, activity.getString(R.string.expert_apply_doctor_number_hint))) {
                doctorNumber = "";
            }
            TextInputDialog dialog = new TextInputDialog(activity, TextInputDialog.KIND_TEXT, doctorNumber, activity.getString(R.string.expert_apply_doctor_number_hint), new TextInputDialog.OnInputListener() {
                @Override
                public void onInput(String text) {
                    if (text == null || "".equals(text.trim())) {
                        return;
                    }
                    view.setText(text);
                    int id = view.getId();
                    if (id == R.id.job) {
                        // 输入职务.
                        activity.viewModel.position.set(view.getText().toString());
                    } else if (id == R.id.creditId) {
                        // 输入信用卡号.
                        activity.viewModel.creditCardNo.set(view.getText().toString());
                    } else if (id == R.id.doctorNumber) {
                        // 输入医师编号.
                        activity.viewModel.certificateNumber.set(view.getText().toString());
                    } else if (id == R.id.job_date) {
                        // 输入就业日期.
                        activity.viewModel.practiceDate.set(view.getText().toString());
                    }
                }
            });
            dialog.show();
        }

        @Override
        public void submit() {// 递交数据.
            final ExpertCommandNextActivity activity = ExpertCommandNextActivity.this;

            // If hospital is empty, show errors.
            if (isBlank(activity.viewModel.hospitalName.get())) {
                ToastUtil.show(activity, activity.getString(R.string.expert_apply_company_hint));
                return;
            }
            // If position is empty, show errors.
            if (isBlank(activity.viewModel.position.get())) {
                ToastUtil.show(activity, activity.getString(R.string.expert_apply_job_hint));
                return;
            }
            // If office is empty, show errors.
            if (isBlank(activity.viewModel.officeName.get())) {
                ToastUtil.show(activity, activity.getString(R.string.expert_apply_office_hint));
                return;
            }
            // If profession is empty, show errors.
            if (isBlank(activity.viewModel.professionName.get())) {
                ToastUtil.show(activity, activity.getString(R.string.expert_apply_profession_hint));
                return;
            }
            if (isBlank(activity.viewModel.title.get())) {
                ToastUtil.show(activity, activity.getString(R.string.expert_apply_job_title_hint));
                return;
            }

            Intent intent = new Intent(activity, ExpertCommandFinalActivity.class);
            // 将表单内容写入申请实体并保存.
            ExpertCommandViewModel model = activity.viewModel;
            // The command is the one loaded from ExpertAuthHolder in initData. Form values overwrite its
            // fields and it is saved back before the next page starts.
            ApplyAuthMedicalExpertCommand command = activity.command;
            // Copies only ids and plain values; hospital and office names stay in the view model
            // and are not written to the command.
            if (model != null) {
                command.setHospitalId(model.hospitalId.get());
                command.setTitle(model.title.get());
                command.setTitleId(model.titleId.get());
                command.setPosition(model.position.get());
                command.setProfessionId(model.professionId.get());
                command.setAdministrativeOfficeId(model.officeId.get());
                command.setPracticeDate(model.practiceDate.get());
                command.setCreditCardNo(model.creditCardNo.get());
                command.setCertificateNumber(model.certificateNumber.get());
            }
            activity.command = command;
            // Saving before the next page starts lets that page read the updated command from
            // ExpertAuthHolder.
            ExpertAuthHolder.saveExpertCommand(activity, activity.command);

            // The extra is left out when the id is null or empty.
            if (activity.headIconId != null && !"".equals(activity.headIconId)) {
                intent.putExtra("headIconId", activity.headIconId);
            }

            activity.startActivity(intent);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected final void initView() {
        // Inflates the layout and binds the model and listener, so layout actions reach
        // FormActions.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_expert_command_next);
        viewModel = new ExpertCommandViewModel();
        binding.setModel(viewModel);
        listener = new FormActions();
        binding.setListener(listener);
    }

    /**
     * 初始化数据
     */
    @Override
    protected final void initData() {
        // Reads the command saved by the earlier page; submit fills it in and saves it again.
        command = ExpertAuthHolder.getApplyCommand(this);

        // A stored application record, when there is one, fills the form so earlier answers appear
        // again.
        authRecord = ExpertAuthHolder.getApplyRecord(this);

        if (authRecord != null) {
            viewModel.hospitalName.set(authRecord.getHospitalName());
            viewModel.hospitalId.set(authRecord.getHospitalId());
            viewModel.officeName.set(authRecord.getOfficeName());
            viewModel.officeId.set(authRecord.getAdministrativeOfficeId());
            viewModel.position.set(authRecord.getPosition());
            viewModel.professionName.set(authRecord.getMedicalExpertProfessionName());
            viewModel.professionId.set(authRecord.getMedicalExpertProfessionId());
            viewModel.title.set(authRecord.getTitle());
            viewModel.titleId.set(authRecord.getTitleId());
            if (authRecord.getPracticeDate() != null) {
                // The record holds the practice date as a value that needs formatting, and it is
                // shown as zero-padded year-month-day text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                viewModel.practiceDate.set(sdf.format(authRecord.getPracticeDate()));
            }
            viewModel.creditCardNo.set(authRecord.getCreditCardNo());
            viewModel.certificateNumber.set(authRecord.getCertificateNumber());
        }
        // Read here and forwarded to the final page in submit.
        headIconId = getIntent().getStringExtra("headIconId");

    }

    @Override
    protected final void initEvents() {
        // Do nothing.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen or a missing result leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 48: {
                /*
                 * Province data back.
                 */
                // Acquire province data result.
                String provinceData = data.getStringExtra("PROVINCE_KEY");
                // Parses province, city and area from the area screen's JSON extras.
                province = JsonUtils.fromJson(provinceData, Province.class);
                // Acquire city data result.
                String cityData = data.getStringExtra("city_data");
                city = JsonUtils.fromJson(cityData, City.class);
                // Acquire area data result.
                String areaData = data.getStringExtra("area_data");
                area = JsonUtils.fromJson(areaData, Area.class);

                // Set hospital null.
                hospital = null;
                // A fresh Intent carries the area selection and the cleared hospital to the
                // hospital screen, which returns under code 49.
                data = new Intent();
                data.putExtra("PROVINCE_KEY", JsonUtils.toJson(province));
                data.putExtra("city_data", JsonUtils.toJson(city));
                data.putExtra("area_data", JsonUtils.toJson(area));
                data.putExtra("hospital_data", JsonUtils.toJson(hospital));
                // Go to next page to choose hospital.
                Router.getInstance().startForResult(this, AppConstants.ROUTE_SELECT_HOSPITAL, 49, data);
                break;
            }
            case 49: {
                /*
                 * Hospital data back.
                 */
                String hosData = data.getStringExtra("hospital_data");
                hospital = JsonUtils.fromJson(hosData, Hospital.class);
                // The hospital name is shown on the form, and the id is what submit copies into
                // the command.
                viewModel.hospitalName.set(hospital.getName());
                viewModel.hospitalId.set(hospital.getId());
                break;
            }
            case 50: {
                /*
                 * Office data back.
                 */
                // Acquire parent office and child office data.
                String officeChildData = data.getStringExtra("office_child");
                // The parent office is kept only so it can be sent back to the office screen on
                // the next selection.
                childOffice = JsonUtils.fromJson(officeChildData, AdministrativeOffice.class);
                String officeParentData = data.getStringExtra("office_parent");
                parentOffice = JsonUtils.fromJson(officeParentData, AdministrativeOffice.class);

                // The form shows and submits the child office, not the parent.
                viewModel.officeName.set(childOffice.getName());
                viewModel.officeId.set(childOffice.getId());
                break;
            }
            default: {
                // Do nothing.
            }
        }
    }

    /**
     * 判断字段是否为空
     */
    private static boolean isBlank(String text) {
        // Whitespace-only text counts as blank; for example "  " trims to "" and returns true.
        return text == null || "".equals(text.trim());
    }
}
