SELECT a.attn_id, a.day_id, a.student_id, d.class_id, c.classname,
    s.name, s.prof_pict, s.contact, s.contact2, s.roll, s.gender, s.category,
    a.present, a.attn_status
FROM attendance a
JOIN days d ON d.day_id = a.day_id
JOIN classrooms c ON c.class_id = d.class_id
JOIN students s ON s.student_id = a.student_id
ORDER BY s.roll
