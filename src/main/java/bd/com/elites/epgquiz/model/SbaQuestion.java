/*
 * Holds one SBA question with a points value and up to five options. The constructor copies the
 * first min(5, input length) options into its own array and leaves the rest at their initial
 * values.
 */
package bd.com.elites.epgquiz.model;

public class SbaQuestion 
{
	public int id = -1;
	public int points = 0;
	public String text = "";
	public String[] options = {"","","","",""};
	public int answer = -1;
	
	public SbaQuestion(int id, String text, String[] options, int answer, int points)
	{
		this.id = id;
		this.points = points;
		this.text = text;
		this.answer = answer;
		
		for(int i = 0; i < this.options.length && i < options.length; i++)
		{
			this.options[i] = options[i];
		}
	}
}
