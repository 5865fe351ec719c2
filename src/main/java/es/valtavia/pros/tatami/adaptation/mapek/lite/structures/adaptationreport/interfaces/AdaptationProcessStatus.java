/*
 * Pairs a process status value with free-text comments and has getters and no setters. Because the
 * constructor is protected, code outside the package and subclasses builds instances through the
 * static create factory.
 */
package es.valtavia.pros.tatami.adaptation.mapek.lite.structures.adaptationreport.interfaces;

import es.valtavia.pros.tatami.adaptation.mapek.lite.structures.datatype.EAdaptationProcessStatus;

/**
 * A status that an adaptation process reached, with its comments
 */
public class AdaptationProcessStatus
{
	protected EAdaptationProcessStatus status = null;
	protected String comments = null;

	protected AdaptationProcessStatus(EAdaptationProcessStatus status, String comments)
	{
		this.status = status;
		this.comments = comments;
	}

	/**
	 * Creates an instance from its two arguments as given; neither argument is checked for null.
	 */
	public static AdaptationProcessStatus create(EAdaptationProcessStatus status, String comments)
	{
		return new AdaptationProcessStatus(status, comments);
	}

	public EAdaptationProcessStatus getStatus()
	{
		return this.status;
	}

	public String getComments()
	{
		return this.comments;
	}
}
