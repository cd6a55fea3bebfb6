/*
 * Queue of MCQ questions taken from the front, with counters for progress and scoring.
 * setQuestions adopts the caller's list itself and marks the set active, so nextQuestion also
 * shrinks that caller's list.
 */
package bd.com.elites.epgquiz.model;

import java.util.ArrayList;

public class McqSet 
{
	public int index = 0;
	
	public int size = 0;
	
	public int mcqCount = 0;
	public int answered = 0;
	public int correct = 0;
	public int wrong = 0;
	
	public boolean active = false;
	
	public boolean finished = false;
	
	public ArrayList questions;
	
	public McqSet()
	{
		questions = new ArrayList();
	}
	
	public ArrayList getQuestions()
	{
		return questions;
	}
	
	public void setQuestions(ArrayList questions)
	{
		this.questions = questions;
		
		active = true;
		size = questions.size();
		index = 0;
	}
	
	/**
	 * Throws if the list is empty. Taking the last question makes the set finished and inactive,
	 * and index counts questions taken, so a set of 10 reaches index 10.
	 */
	public McqQuestion nextQuestion()
	{
		McqQuestion q = (McqQuestion) questions.remove(0);
		index++;
		if(questions.size() == 0)
		{
			finished = true;
			active = false;
		}
		return q;
	}
	
	/**
	 * Clears the counters and finished, but leaves active and the question list as they are.
	 */
	public void reset()
	{
		index = 0;
		size = 0;
		mcqCount = 0;
		answered = 0;
		correct = 0;
		wrong = 0;
		finished = false;
	}
}
