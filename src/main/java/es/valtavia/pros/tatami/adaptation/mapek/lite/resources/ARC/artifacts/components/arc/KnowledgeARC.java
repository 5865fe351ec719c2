/*
 * Wraps a knowledge object as an adaptive-ready component so the framework can start and stop it,
 * inject its dependencies by requirement name, give it an initial system configuration and hand it
 * out as a supplied service. Names are matched ignoring case; bindService and setParameter forward
 * a matching value to the knowledge object and then always pass the call to the base class. deploy
 * starts the knowledge object before the base deploy runs, and undeploy stops it before the base
 * undeploy runs.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.resources.ARC.artifacts.components.arc;

import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.impl.AdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.ARC.artifacts.interfaces.IAdaptiveReadyComponent;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IAdaptationReportsManager;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IKnowledge;
import es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces.IModelsRepository;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.ISystemConfiguration;
import es.valtavia.pros.tatami.osgi.utils.logger.SmartLogger;

import org.osgi.framework.BundleContext;

public class KnowledgeARC extends AdaptiveReadyComponent {

    /**********
     * Constants
     **********/

    //Parameters
    public static final String PARAMETER_INITIALSYSTEMCONFIGURATION = "Knowledge.param.InitialSystemConfiguration";

    //Required services
    public static final String REQUIRE_MODELREPOSITORY = "Knowledge.require.ModelRepository";
    public static final String REQUIRE_ADAPTATIONREPORTSMANAGER = "Knowledge.require.AdaptationReportsManager";

    //Supplied services
    public static final String SUPPLY_KNOWLEDGESERVICE = "Knowledge.supply.KnowledgeService";



    /**********
     * Constructors
     **********/

    public KnowledgeARC(BundleContext context, IKnowledge theKnowledge){
        // The component id comes from the wrapped object, so a null theKnowledge fails here with
        // NullPointerException before any field is set.
        super(context, theKnowledge.getId());
        // Uses the runtime class name, so a subclass logs under its own name.
        logger = SmartLogger.getLogger(this.getClass().getName());
        this.theKnowledge = theKnowledge;
    }


    /**********
     * Variables
     **********/

    protected IKnowledge theKnowledge = null;



    /**********
     * IAdaptiveReadyComponent interface implementation
     **********/

    //Adaptive-ready component interface implementation
    //Deploy component
    @Override
    public IAdaptiveReadyComponent deploy(){
        //Start the component
        theKnowledge.start();

        //Finally, call the super.deploy method to signal the component deployment is finished
        return super.deploy();
    }

    //Undeploy the component
    @Override
    public IAdaptiveReadyComponent undeploy(){
        //First, stop the component
        theKnowledge.stop();

        //Finally, call the super.undeploy method to signal the component undeployment is finished
        return super.undeploy();
    }

    //Bind services
    @Override
    public IAdaptiveReadyComponent bindService(String req, Object value){
        // Because case is ignored, "knowledge.require.modelrepository" also lands here; unknown
        // names skip both branches.
        if (req.equalsIgnoreCase(KnowledgeARC.REQUIRE_MODELREPOSITORY)){
            // A value that is not an IModelsRepository throws ClassCastException before the base
            // class sees the binding.
            theKnowledge.setModelRepository((IModelsRepository) value);
        }
        else if (req.equalsIgnoreCase(KnowledgeARC.REQUIRE_ADAPTATIONREPORTSMANAGER)){
            theKnowledge.setAdaptationReportsManager((IAdaptationReportsManager) value);
        }

        // Reached for every requirement, matched or not, so the base class records each binding.
        return super.bindService(req, value);
    }

    //Set parameters
    @Override
    public IAdaptiveReadyComponent setParameter(String parameter, Object value){
        if (parameter.equalsIgnoreCase(KnowledgeARC.PARAMETER_INITIALSYSTEMCONFIGURATION)){
            theKnowledge.setCurrentSystemConfiguration((ISystemConfiguration) value);
        }

        return super.setParameter(parameter, value);
    }

    //Get supplied services
    @Override
    public Object getServiceSupply(String serviceSupply){
        if (serviceSupply.equalsIgnoreCase(KnowledgeARC.SUPPLY_KNOWLEDGESERVICE)){
            return theKnowledge;
        }

        // Any other supply name yields null without asking the base class.
        return null;
    }
}
