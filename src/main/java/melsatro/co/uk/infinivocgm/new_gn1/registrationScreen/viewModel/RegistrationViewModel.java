/*
 * Bridges the registration view to RegistrationRepository, passing the application context and a
 * NetworkRepository gateway that is built once per ViewModel and reused for every call.
 */
package melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.viewModel;

import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.NewRegistrationModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.sync.NetworkGateway;
import app.sync.NetworkRepository;

public class RegistrationViewModel extends AndroidViewModel {

    private RegistrationRepository registrationRepository;
    private LiveData<RegistrationResponseModel> registrationResponseModelLiveData;
    private NetworkGateway networkModule;
    public RegistrationViewModel(Application application) {
        super(application);
        this.registrationRepository = new RegistrationRepository();
        networkModule = new NetworkRepository(application);
    }
    //call from view to viewModel
    public LiveData<RegistrationResponseModel> logoutAction() {
        // Each call starts a new request and replaces the stored LiveData, so a view must observe
        // the instance returned here rather than an earlier one.
        this.registrationResponseModelLiveData = registrationRepository.logoutAction(this.getApplication(),networkModule);
        return registrationResponseModelLiveData;
    }
    //call from view to viewModel
    public LiveData<RegistrationResponseModel> registerUser(NewRegistrationModel newRegistrationModel) {
        // The same repository and gateway are reused for each call; only the registration payload
        // changes.
        this.registrationResponseModelLiveData = registrationRepository.registerUser(this.getApplication(), networkModule, newRegistrationModel);
        return registrationResponseModelLiveData;
    }
}
