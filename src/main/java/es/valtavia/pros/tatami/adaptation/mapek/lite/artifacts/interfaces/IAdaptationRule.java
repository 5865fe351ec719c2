package es.valtavia.pros.tatami.adaptation.mapek.lite.artifacts.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.exceptions.analyzing.RuleException;
import es.valtavia.pros.tatami.adaptation.mapek.lite.interfaces.ILoopResource;
import es.valtavia.pros.tatami.adaptation.mapek.lite.modules.interfaces.IAnalyzingModule;
import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.systemconfiguration.interfaces.IRuleSystemConfiguration;

public interface IAdaptationRule extends ILoopResource {

	/**
	 * The rule listens to the changes of the knowledge property with this id
	 */
	public void setListenToKnowledgePropertyChanges(String propertyId);

	/**
	 * Whether this rule has to react to a change of the given knowledge property.
	 */
	public boolean checkAffectedByChange(IKnowledgeProperty property);

	/**
	 * @return the changes that the rule proposes to the current system configuration
	 */
	public IRuleSystemConfiguration onExecute(IKnowledgeProperty property) throws RuleException;

	public IAnalyzingModule getTheAnalyzingModule();

	/**
	 * Returns the rule itself so the setter can be chained.
	 */
	public IAdaptationRule setTheAnalyzingModule(IAnalyzingModule theModule);

}
